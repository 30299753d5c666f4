// Stand-in for AndroidX Activity's activity result callback.
package androidx.activity.result;

public interface c_2 {
    void b(Object result);
}
