// Stand-in for AndroidX Fragment's host of a fragment manager: h is its Context.
package androidx.fragment.app;

import android.content.Context;

public final class n_2 {
    public final Context h;

    public n_2(Context context) {
        this.h = context;
    }
}
