package sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetHolder {
    public final BottomSheetBehavior behavior;
    // The mandatory gesture area's bottom goes to the behavior as well
    public final boolean useGestureInsets;

    public BottomSheetHolder(BottomSheetBehavior behavior, boolean useGestureInsets) {
        this.behavior = behavior;
        this.useGestureInsets = useGestureInsets;
    }
}
