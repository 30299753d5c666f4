// Stand-in for AndroidX Fragment's fragment manager: host p, parent fragment r (null at the top)
// and m, its callback dispatcher (a TaggedHolder of kind 6).
package androidx.fragment.app;

import app.ui.TaggedHolder;

public final class j0_2 {
    public final n_2 p;
    public final q_2 r;
    public final TaggedHolder m;

    public j0_2(n_2 host, q_2 parent) {
        this.p = host;
        this.r = parent;
        this.m = new TaggedHolder(this);
    }
}
