// Stand-in for AndroidX Activity's activity result launcher, on a plain Activity. A String[]
// requests those permissions and an Intent starts for a result; the activity hands the answer
// back here, and it reaches the callback as a Map of permission to Boolean or as an
// ActivityResult.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public final class ActivityResultLauncher {
    public final Activity activity;
    public final int requestCode;
    public final ActivityResultCallback callback;

    public ActivityResultLauncher(Activity activity, int requestCode, ActivityResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public final void launch(Object input) {
        if (input instanceof String[]) {
            this.activity.requestPermissions((String[])input, this.requestCode);
        } else {
            this.activity.startActivityForResult((Intent)input, this.requestCode);
        }
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) return;
        Map<String, Boolean> granted = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; ++i) {
            granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        this.callback.onActivityResult(granted);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) return;
        this.callback.onActivityResult(new ActivityResult(resultCode, data));
    }
}
