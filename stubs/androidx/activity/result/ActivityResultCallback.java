// Stand-in for AndroidX Activity's activity result callback.
package androidx.activity.result;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
