/*
 * Checkbox that can tint itself from theme colors. The constructor wraps the context, reads the
 * styled attributes once to apply an explicit button tint and record the useMaterialThemeColors
 * flag, then recycles them. The theme tint list is built lazily from three theme colors and
 * cached. It is applied by setUseMaterialThemeColors, or on attach when the flag is on and
 * d_2.b(this) returns null.
 */
package ui.checkbox;

import res.ColorResources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.r_2;
import androidx.core.widget.d_2;

import com.google.android.material.internal.j_2;

import app.styles.MaterialAttrs;
import app.styles.StyleableAttrs;
import app.styles.Styles;
import colors.ColorTools;
import compat.CompatAttrs;
import themes.ThemeContextWrapper;

public class MaterialCheckBox extends r_2 {
    private static final int defStyleRes = Styles.defaultCheckBoxStyle;
    /**
     * Rows are matched top to bottom, and a negative attribute means that state must be off, so
     * row 1 is enabled and unchecked. Row i pairs with colors[i] below.
     */
    private static final int[][] stateList = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    private ColorStateList tintList;
    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, CompatAttrs.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // The wrapped context goes to super, so the later getContext() call resolves attributes
        // against it, not against the caller's context.
        super(ThemeContextWrapper.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
        Context context2 = getContext();
        TypedArray attributes = j_2.i(context2, attrs, StyleableAttrs.MaterialCheckBox, defStyleAttr, defStyleRes);
        int checkboxMarkColorResId = StyleableAttrs.MaterialCheckBox_buttonTint;
        // Without an explicit buttonTint, d_2.d is not called here.
        if (attributes.hasValue(checkboxMarkColorResId)) {
            d_2.d(this, ColorResources.getColorStateList(context2, attributes, checkboxMarkColorResId));
        }
        this.useMaterialThemeColors = attributes.getBoolean(StyleableAttrs.MaterialCheckBox_useMaterialThemeColors, false);
        // Recycled only after the last read; the TypedArray must not be touched afterwards.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once per instance from the theme colors seen at the first call; later calls return
        // the same list.
        if (this.tintList != null) {
            return this.tintList;
        }

        int colorControlActivated = ColorTools.getColor(this, CompatAttrs.colorControlActivated);
        int colorSurface = ColorTools.getColor(this, MaterialAttrs.colorSurface);
        int colorOnSurface = ColorTools.getColor(this, MaterialAttrs.colorOnSurface);
        
        int[][] dynamicStateList = stateList;
        int[] colors = new int[dynamicStateList.length];

        // Each color matches the state row of the same index. Rows 2 and 3 both use a blend of
        // 0.38, so a disabled box gets one color whether checked or not. Only the enabled, checked
        // row uses colorControlActivated.
        colors[0] = ColorTools.blend(colorOnSurface, colorControlActivated, 1.0f);
        colors[1] = ColorTools.blend(colorOnSurface, colorSurface, 0.54f);
        colors[2] = ColorTools.blend(colorOnSurface, colorSurface, 0.38f);
        colors[3] = ColorTools.blend(colorOnSurface, colorSurface, 0.38f);

        this.tintList = new ColorStateList(dynamicStateList, colors);
        return this.tintList;
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag read from XML is acted on only here, once the view is attached, and only when
        // d_2.b(this) returns null.
        if (this.useMaterialThemeColors && d_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useThemeColors) {
        this.useMaterialThemeColors = useThemeColors;
        if (useThemeColors) {
            d_2.d(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off hands null to d_2.d; no earlier tint is restored.
            d_2.d(this, null);
        }
    }
}
