/*
 * Draws an image tilted five degrees counterclockwise around its centre, at a fixed size of screen
 * width minus 60dp by 180dp.
 */
package com.free.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import display.DensityUtils;
import display.ScreenUtils;

public class RotateImageView extends AppCompatImageView {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getTop();
        int left = getLeft();
        int right = getRight();
        int bottom = getBottom();
        canvas.save();
        // The pivot is the view's centre in its own coordinates; a 900 by 540 view pivots at 450,
        // 270. The save and restore keep the rotation out of any later drawing.
        canvas.rotate(-5, (right - left) / 2f, (bottom - top) / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs. On a 1080-pixel screen where 60dp is 180 pixels, the
        // result is 900 pixels wide.
        setMeasuredDimension(ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(60.0F), DensityUtils.dpToPx(180.0F));
    }
}
