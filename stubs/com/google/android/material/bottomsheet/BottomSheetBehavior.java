// Stand-in for Material's BottomSheetBehavior, with just the fields that window insets set.
// Material lays the sheet out again in updatePeekHeight(); here there is no sheet to lay out.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int gestureInsetBottom;
    public int insetBottom;
    public int insetTop;
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;

    public final void updatePeekHeight() {
    }
}
