/*
 * Wraps platform WindowInsets in an InsetsImpl so that insets can be read by type mask.
 */
package insets;

import android.view.WindowInsets;

public final class WindowInsetsWrapper {
    public final InsetsImpl impl;

    public WindowInsetsWrapper(WindowInsets windowInsets) {
        this.impl = new InsetsImpl(windowInsets);
    }

    // The system bars' bottom inset
    public final int bottomInset() {
        return this.impl.getInsets(WindowInsets.Type.systemBars()).bottom;
    }
}
