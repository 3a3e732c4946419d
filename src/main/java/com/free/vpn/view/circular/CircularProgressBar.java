/*
 * A ProgressBar whose indeterminate drawable is a ProgressDrawable built from styled attributes.
 * Each attribute falls back to an app resource default. In the layout editor it skips attribute
 * lookup and uses a preview drawable. A non-empty color array resource takes priority over the
 * single color.
 */
package com.free.vpn.view.circular;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import styles.Attrs;

public class CircularProgressBar extends ProgressBar {

	public CircularProgressBar(Context context, AttributeSet attrs) {
		// Delegates with a fixed default style attribute, so theme values apply when the layout
		// gives none.
		this(context, attrs, 2130969035);
	}

	public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Returns early with a drawable from the two-argument builder, so no attribute or resource
		// reads happen in the layout editor.
		if (isInEditMode()) {
			setIndeterminateDrawable(new ProgressDrawable.ProgressDrawableBuilder(context, true).build());
			return;
		}

		Resources resources = context.getResources();

		// The indices passed to the getters below are positions in Attrs.ATTRS; reordering that
		// array changes which attribute each line reads.
		TypedArray a = context.obtainStyledAttributes(attrs, Attrs.ATTRS, defStyleAttr, 0);

		int color = a.getColor(1, resources.getColor(2131099856));
		float strokeWidth = a.getDimension(6, resources.getDimension(2131165366));
		// The float defaults are stored as strings and parsed, so a non-numeric string resource
		// throws NumberFormatException here.
		float sweepSpeed = a.getFloat(7, Float.parseFloat(resources.getString(2132017556)));
		float strokeSpeed = a.getFloat(5, Float.parseFloat(resources.getString(2132017555)));
		int gradesColorsRes = a.getResourceId(2, 0);
		int rotaitonSpeed = a.getInteger(4, resources.getInteger(2131492871));
		int sweepSpeed1 = a.getInteger(3, resources.getInteger(2131492870));

		// Every value is read before recycle, because a recycled TypedArray must not be accessed
		// again.
		a.recycle();

		int[] gradientsColors = null;

		if (gradesColorsRes != 0) {
			gradientsColors = resources.getIntArray(gradesColorsRes);
		}

		ProgressDrawable.ProgressDrawableBuilder builder = new ProgressDrawable.ProgressDrawableBuilder(context).sweepSpeed(sweepSpeed).strokeSpeed(strokeSpeed).strokeWidth(strokeWidth)
				.rotationSpeed(rotaitonSpeed).secondarySweepSpeed(sweepSpeed1);

		// A color array resource with zero entries falls back to the single color, just like a
		// missing one.
		if (gradientsColors != null && gradientsColors.length > 0) {
			builder.colors(gradientsColors);
		} else {
			builder.color(color);
		}

		setIndeterminateDrawable(builder.build());
	}
}
