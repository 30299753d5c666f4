// Stand-in for AndroidX Fragment's fragment manager: its parent fragment (null at the top) and
// the dispatcher of its lifecycle callbacks (a TaggedHolder of kind 6).
package androidx.fragment.app;

import app.ui.TaggedHolder;

public final class FragmentManager {
    public final Fragment parent;
    public final TaggedHolder lifecycleCallbacksDispatcher;

    public FragmentManager(Fragment parent) {
        this.parent = parent;
        this.lifecycleCallbacksDispatcher = new TaggedHolder(this);
    }
}
