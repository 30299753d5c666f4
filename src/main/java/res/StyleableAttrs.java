package res;

import com.maitrifooddelivery.app.R;

/**
 * Attribute arrays for obtainStyledAttributes, each in ascending id order.
 */
public final class StyleableAttrs {
    private StyleableAttrs() {
    }

    // Index 14 switches the EditText helper.
    public static final int[] editTextAttrs = new int[]{android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.ellipsize, android.R.attr.gravity, android.R.attr.text, android.R.attr.hint, android.R.attr.maxLines, android.R.attr.lines, android.R.attr.singleLine, android.R.attr.inputType, R.attr.editTextHelperEnabled};
}
