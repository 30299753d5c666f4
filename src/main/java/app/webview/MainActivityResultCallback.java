/*
 * Completes work that MainActivity and its WebView clients start, using shared fields on the
 * activity. As a wait condition it holds launch until the page loads or time runs out. As a result
 * callback, kind 1 delivers file-chooser picks to the pending filePathCallback, and any other kind
 * answers the geolocation request that MainWebChromeClient parked in geolocationOrigin and
 * geolocationCallback. Each pending callback is answered once and then cleared.
 */
package app.webview;

import android.net.Uri;
import android.os.SystemClock;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.maitrifooddelivery.app.MainActivity;
import com.maitrifooddelivery.app.R;

import condition.TimeoutCheck;

import listener.ActivityResultAware;
import listener.LocationAware;

import java.util.Map;

public final class MainActivityResultCallback implements TimeoutCheck, ActivityResultCallback, ActivityResultAware, LocationAware {
    public final int kind;
    public final MainActivity activity;

    public MainActivityResultCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    // Keeps waiting while the page has not loaded, for at most 3.5 seconds after launch
    @Override
    public final boolean shouldKeepWaiting() {
        MainActivity mainActivity = this.activity;
        // For example, launch at 1000 ms and now 4000 ms gives 3000, under 3500, so it keeps
        // waiting; by 4500 ms it stops even if the page never loaded.
        if (!mainActivity.pageLoaded && SystemClock.elapsedRealtime() - mainActivity.launchTime < 3500L) {
            return true;
        }
        return false;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            default: {
                Map map = (Map) object;
                MainActivity mainActivity = this.activity;
                Boolean trueValue = Boolean.TRUE;
                // Either fine or coarse location counts as granted; a missing entry reads as null,
                // which is not TRUE, so it counts as denied.
                boolean granted = trueValue.equals(map.get("android.permission.ACCESS_FINE_LOCATION")) || trueValue.equals(map.get("android.permission.ACCESS_COARSE_LOCATION"));
                GeolocationPermissions.Callback callback = mainActivity.geolocationCallback;
                if (callback != null) {
                    // The last argument false asks the WebView not to keep this decision, and
                    // clearing the field means the request is answered only once.
                    callback.invoke(mainActivity.geolocationOrigin, granted, false);
                    mainActivity.geolocationCallback = null;
                }
                if (!granted) {
                    // A denial also shows a long toast, after the page has already been told no.
                    Toast.makeText(mainActivity, R.string.location_needed, 1).show();
                    return;
                }
                return;
            }
            case 1: {
                ActivityResult result = (ActivityResult)object;
                MainActivity mainActivity = this.activity;
                // No pending chooser means nothing to answer, for example when it was already
                // cleared.
                if (mainActivity.filePathCallback == null) return;
                Uri[] uriArray = WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData());
                mainActivity.filePathCallback.onReceiveValue(uriArray);
                // Clearing the field lets the next chooser start fresh instead of being closed
                // early by onShowFileChooser.
                mainActivity.filePathCallback = null;
                return;
            }
        }
    }
}
