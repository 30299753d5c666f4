// Stand-in for an AndroidX Activity helper that TaggedHolder's callback dispatch calls on each
// registered callback; it does nothing here.
package androidx.activity;

public final class j_2 {
    private j_2() {
    }

    public static void g(Object callback) {
    }
}
