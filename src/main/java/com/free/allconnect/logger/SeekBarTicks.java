/*
 * A seek bar that draws white vertical tick lines at each interior step position, underneath the
 * standard bar. Ticks are spaced by the padded width divided by getMax, with none at either end.
 * Each line covers the middle share of the padded height set by tickHeightRatio.
 */
package com.free.allconnect.logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar ticks :)
 */

public class SeekBarTicks extends AppCompatSeekBar {

    private float tickHeightRatio = 0.6f;
    private Paint tickPaint;

    public SeekBarTicks(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs, android.R.attr.seekBarStyle);
    }

    private void drawTicks(Canvas canvas) {
        int tickHeight;
        int startY;
        int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int realHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        // This is the inset kept at the top and bottom of each line: with a padded height of 40
        // and a ratio of 0.6, (40 - 24) / 2 = 8, so each line spans the middle 24 px.
        tickHeight = (int) (realHeight - realHeight * tickHeightRatio) / 2;
        startY = tickHeight;

        // Uses integer division: a width of 300 with max 4 gives a slice of 75, and ticks at 75,
        // 150 and 225 past the left padding; i runs from 1 to max - 1, so the ends get no tick.
        int tickSlice = realWidth / getMax();

        for (int i = 1; i < getMax(); i++) {
            float x = getPaddingLeft() + i * (tickSlice);
            canvas.drawLine(x, getPaddingTop() + startY, x, getHeight() - getPaddingBottom() - startY, tickPaint);
        }
    }

    private void initPaint(Context context, AttributeSet attrs, int defStyle) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.secondaryProgress}, defStyle, 0);
        // Only the white colour is set on the paint, with the default stroke width.
        tickPaint = new Paint();
        tickPaint.setColor(context.getResources().getColor(android.R.color.white));
        mTypedArray.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Ticks are drawn before super.onDraw, so the track, progress and thumb paint over them.
        drawTicks(canvas);
        super.onDraw(canvas);
    }
}
