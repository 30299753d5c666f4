package layout;

import android.view.View;

/**
 * A view's start, end and bottom padding, taken once so that insets are added to the original
 * values.
 */
public final class PaddingSnapshot {
    public final int start;
    public final int end;
    public final int bottom;

    public PaddingSnapshot(View view) {
        this.start = view.getPaddingStart();
        this.end = view.getPaddingEnd();
        this.bottom = view.getPaddingBottom();
    }
}
