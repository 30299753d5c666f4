// Stand-in for an AndroidX Fragment: k() gives the fragment manager that holds it.
package androidx.fragment.app;

public final class q_2 {
    public final j0_2 manager;

    public q_2(j0_2 manager) {
        this.manager = manager;
    }

    public final j0_2 k() {
        return this.manager;
    }
}
