package com.maitrifooddelivery.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would and prints what the screen holds. Run it with
 * mvn -q test -Dtest=Launch; the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public final class Launch {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("title: " + activity.getTitle());
        System.out.println("loading: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("web view shown: " + (activity.webView.getVisibility() == View.VISIBLE));
        System.out.println("progress bar shown: " + (activity.progressBar.getVisibility() == View.VISIBLE));
        System.out.println("error view shown: " + (activity.errorView.getVisibility() == View.VISIBLE));
    }
}
