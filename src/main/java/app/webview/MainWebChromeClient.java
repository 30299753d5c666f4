/*
 * Connects WebView page events to MainActivity. Location prompts from internal origins are
 * answered at once when permission is already held; otherwise the callback is parked on the
 * activity while the permission launcher runs, and MainActivityResultCallback finishes it. Load
 * progress drives the progress bar and pull-to-refresh spinner and sets pageLoaded. File-chooser
 * requests are handed to the activity's launcher through filePathCallback.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.maitrifooddelivery.app.MainActivity;

import permission.PermissionChecker;

public final class MainWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainWebChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Origins that MainActivity does not treat as internal are denied without a prompt, and
        // the denial is not remembered.
        if (!MainActivity.isInternalUrl(origin)) {
            callback.invoke(origin, false, false);
            return;
        }
        MainActivity mainActivity = this.activity;
        boolean granted = PermissionChecker.check(mainActivity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || PermissionChecker.check(mainActivity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            // The origin and callback stay on the activity until the permission result arrives,
            // when MainActivityResultCallback answers and clears them.
            mainActivity.geolocationOrigin = origin;
            mainActivity.geolocationCallback = callback;
            String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            mainActivity.permissionLauncher.launch(permissions);
            return;
        }
        // Permission already held, so the page gets location at once, again without remembering
        // the choice.
        callback.invoke(origin, true, false);
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        MainActivity mainActivity = this.activity;
        // Below 100 the bar shows with animated progress; at 100 it hides and any pull-to-refresh
        // spinner stops.
        if (progress < 100) {
            mainActivity.progressBar.setVisibility(View.VISIBLE);
            mainActivity.progressBar.setProgressCompat(progress, true);
        } else {
            mainActivity.progressBar.setVisibility(View.GONE);
            mainActivity.swipeRefresh.setRefreshing(false);
        }
        // pageLoaded turns true from 70 on, so the launch wait can end before the page fully
        // loads; for example progress 70 releases it.
        if (progress >= 70) {
            mainActivity.pageLoaded = true;
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        MainActivity mainActivity = this.activity;
        // A still-pending earlier request is answered with null first, so it is closed before
        // being replaced.
        if (mainActivity.filePathCallback != null) {
            mainActivity.filePathCallback.onReceiveValue(null);
        }
        mainActivity.filePathCallback = valueCallback;
        try {
            mainActivity.fileChooserLauncher.launch(fileChooserParams.createIntent());
            return true;
        }
        catch (ActivityNotFoundException activityNotFoundException) {
            // If no app can pick files, the callback is dropped and false tells the WebView the
            // chooser was not shown.
            mainActivity.filePathCallback = null;
            return false;
        }
    }
}
