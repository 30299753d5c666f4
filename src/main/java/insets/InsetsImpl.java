package insets;

import android.view.WindowInsets;

import geometry.Insets;

/**
 * Reads insets from the platform WindowInsets by type mask: 7 the system bars, 32 the mandatory
 * gesture area.
 */
public final class InsetsImpl {
    public final WindowInsets insets;

    public InsetsImpl(WindowInsets windowInsets) {
        this.insets = windowInsets;
    }

    public final Insets getInsets(int typeMask) {
        android.graphics.Insets insets = this.insets.getInsets(typeMask);
        return new Insets(insets.left, insets.top, insets.right, insets.bottom);
    }
}
