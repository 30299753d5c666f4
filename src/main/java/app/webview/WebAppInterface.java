/*
 * Methods that page scripts can call through the WebView's JavaScript bridge: one reports the
 * app's version name, the other asks the activity to print.
 */
package app.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.maitrifooddelivery.app.MainActivity;

import task.PrintRunnable;

public final class WebAppInterface {
    public final MainActivity activity;

    public WebAppInterface(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @JavascriptInterface
    public String appVersion() {
        Context context = this.activity;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception exception) {
            // Any failure to read package info, such as a missing package name, falls back to "1",
            // so the page always gets a string.
            return "1";
        }
    }

    @JavascriptInterface
    public void print(String title) {
        // Bridge calls arrive on a WebView background thread, so the print work is handed to the
        // activity's UI thread instead of running here.
        PrintRunnable printRunnable = new PrintRunnable(this, 4, title);
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(printRunnable);
    }
}
