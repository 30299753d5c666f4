/*
 * Static check of whether a view's resolved layout direction is right to left.
 */
package util;

import android.view.View;

public final class ViewCompatHelper {
    private ViewCompatHelper() {
    }

    public static final boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
