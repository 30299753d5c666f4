// Stand-in for an AndroidX Fragment: getParentFragmentManager() gives the fragment manager that
// holds it.
package androidx.fragment.app;

public final class Fragment {
    public final FragmentManager manager;

    public Fragment(FragmentManager manager) {
        this.manager = manager;
    }

    public final FragmentManager getParentFragmentManager() {
        return this.manager;
    }
}
