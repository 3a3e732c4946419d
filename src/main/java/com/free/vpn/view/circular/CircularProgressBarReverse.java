/*
 * Builds the same attribute-driven ProgressDrawable as CircularProgressBar, reading the same
 * attribute indices and resource defaults. It adds a setLayoutDirection override that flips the
 * bar with a Y-axis rotation. ConnectButton calls that override with 1, so this bar spins in the
 * mirrored direction next to the forward one.
 */
package com.free.vpn.view.circular;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import styles.Attrs;

public class CircularProgressBarReverse extends ProgressBar {

    public CircularProgressBarReverse(Context context, AttributeSet attrs) {
        // Uses the same default style attribute as the forward bar, so both look alike unless the
        // layout overrides them.
        this(context, attrs, 2130969035);
    }

    public CircularProgressBarReverse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor it returns before touching attributes or app resources and shows a
        // preview drawable.
        if (isInEditMode()) {
            setIndeterminateDrawable(new ProgressDrawable.ProgressDrawableBuilder(context, true).build());
            return;
        }

        Resources resources = context.getResources();

        // The indices below refer to positions in Attrs.ATTRS; 1 is color, 6 stroke width, 7 and 5
        // float speeds, 2 a color array, 4 and 3 integer speeds.
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.ATTRS, defStyleAttr, 0);

        int color = a.getColor(1, resources.getColor(2131099856));
        float strokeWidth = a.getDimension(6, resources.getDimension(2131165366));
        // The string defaults must hold numeric text or Float.parseFloat throws.
        float sweepSpeed = a.getFloat(7, Float.parseFloat(resources.getString(2132017556)));
        float strokeSpeed = a.getFloat(5, Float.parseFloat(resources.getString(2132017555)));
        int gradesColorsRes = a.getResourceId(2, 0);
        int rotaitonSpeed = a.getInteger(4, resources.getInteger(2131492871));
        int sweepSpeed1 = a.getInteger(3, resources.getInteger(2131492870));

        // Recycled only after the last read; nothing reads from it afterwards.
        a.recycle();

        int[] gradientsColors = null;

        if (gradesColorsRes != 0) {
            gradientsColors = resources.getIntArray(gradesColorsRes);
        }

        ProgressDrawable.ProgressDrawableBuilder builder = new ProgressDrawable.ProgressDrawableBuilder(context).sweepSpeed(sweepSpeed).strokeSpeed(strokeSpeed).strokeWidth(strokeWidth)
                .rotationSpeed(rotaitonSpeed).secondarySweepSpeed(sweepSpeed1);

        // A present but empty color array falls back to the single color.
        if (gradientsColors != null && gradientsColors.length > 0) {
            builder.colors(gradientsColors);
        } else {
            builder.color(color);
        }

        setIndeterminateDrawable(builder.build());
    }

    // Mirrors the bar horizontally instead of changing the real layout direction
    @Override
    public void setLayoutDirection(int layoutDirection) {
        // Only 0 and 1 are handled; any other value leaves the current Y rotation unchanged.
        if (layoutDirection == 0) {
            setRotationY(0);
        } else if (layoutDirection == 1) {
            setRotationY(180);
        }
    }
}
