/*
 * Draws an indeterminate progress ring whose arc turns, grows and shrinks as a function of the
 * time elapsed since start. The ValueAnimator's values are never read: it only fires an update
 * each frame, and each update invalidates the drawable so draw recomputes sweep, rotation and
 * color from SystemClock. start records the start time, stop cancels the animator, and while
 * stopped draw behaves as at time zero.
 */
package com.free.vpn.view.circular;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate ring for CircularProgressBar(Reverse): an arc that turns (rotationSpeed turns a
 * second) while it grows (sweepSpeed) and shrinks (secondarySweepSpeed) between a short and a
 * long sweep; with several colors it steps to the next one strokeSpeed times a second.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    /**
     * The sweep moves between these two angles in degrees, so the arc never closes into a full
     * circle.
     */
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 300f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final int[] colors;
    private final float sweepSpeed;
    private final float strokeSpeed;
    private final int rotationSpeed;
    private final int secondarySweepSpeed;
    private long startTime;

    ProgressDrawable(int[] colors, float strokeWidth, float sweepSpeed, float strokeSpeed, int rotationSpeed, int secondarySweepSpeed) {
        this.colors = colors;
        this.sweepSpeed = sweepSpeed;
        this.strokeSpeed = strokeSpeed;
        this.rotationSpeed = rotationSpeed;
        this.secondarySweepSpeed = secondarySweepSpeed;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colors[0]);
        // These one-second linear cycles, repeated forever, only pace the redraws; the ring's
        // speed comes from elapsed time, not from this duration.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> invalidateSelf());
    }

    @Override
    public void draw(Canvas canvas) {
        // Elapsed seconds since start; when stopped this is 0, which gives a 20-degree arc at
        // twelve o'clock in the first color.
        float seconds = isRunning() ? (SystemClock.uptimeMillis() - startTime) / 1000f : 0f;
        float grow = 1f / sweepSpeed;
        // One grow-and-shrink cycle lasts 1/sweepSpeed plus 1/secondarySweepSpeed seconds; the max
        // keeps a zero or negative secondarySweepSpeed from dividing by zero.
        float cycle = grow + 1f / Math.max(secondarySweepSpeed, 1);
        float t = seconds % cycle;
        // Rises from 0 to 1 over the grow phase, then falls back to 0. With both speeds at 1 the
        // cycle is 2 s; at 1.5 s, t is 1.5, fraction 0.5 and sweep 20 + 280 × 0.5 = 160 degrees.
        float fraction = t < grow ? t / grow : 1f - (t - grow) / (cycle - grow);
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * fraction;
        // At rotationSpeed 1 and 1.5 s, rotation is 540 % 360 = 180; the -90 in drawArc puts
        // rotation 0 at twelve o'clock, so this arc starts at six o'clock.
        float rotation = (seconds * 360f * rotationSpeed) % 360f;
        // The color index steps once every 1/strokeSpeed seconds and wraps: three colors at
        // strokeSpeed 1 give index 1 at 1.5 s.
        paint.setColor(colors[(int) (seconds * strokeSpeed) % colors.length]);
        // Insetting by half the stroke width keeps the stroke inside the bounds; an 8 px stroke is
        // inset 4 px on every side.
        float inset = paint.getStrokeWidth() / 2f;
        arcBounds.set(getBounds());
        arcBounds.inset(inset, inset);
        canvas.drawArc(arcBounds, rotation - 90f, sweep, false, paint);
    }

    @Override
    public void start() {
        // A second start while running keeps the first start time, so the ring does not jump back.
        if (animator.isStarted()) return;
        startTime = SystemClock.uptimeMillis();
        animator.start();
    }

    @Override
    public void stop() {
        stopProgress();
    }

    /** Stops the turning and leaves the ring at its resting arc. */
    public void stopProgress() {
        animator.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isStarted();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class ProgressDrawableBuilder {
        private int[] colors = {0xFF2196F3};
        private float strokeWidth;
        private float sweepSpeed = 1f;
        private float strokeSpeed = 1f;
        private int rotationSpeed = 1;
        private int secondarySweepSpeed = 1;

        public ProgressDrawableBuilder(Context context) {
            this(context, false);
        }

        /** editMode (the layout preview) reads no resources: every value keeps its default. */
        public ProgressDrawableBuilder(Context context, boolean editMode) {
            // The default stroke is 4 dp, which is 8 px on a density-2 screen.
            strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        }

        public ProgressDrawableBuilder sweepSpeed(float sweepSpeed) {
            this.sweepSpeed = sweepSpeed;
            return this;
        }

        public ProgressDrawableBuilder strokeSpeed(float strokeSpeed) {
            this.strokeSpeed = strokeSpeed;
            return this;
        }

        public ProgressDrawableBuilder strokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public ProgressDrawableBuilder rotationSpeed(int rotationSpeed) {
            this.rotationSpeed = rotationSpeed;
            return this;
        }

        public ProgressDrawableBuilder secondarySweepSpeed(int secondarySweepSpeed) {
            this.secondarySweepSpeed = secondarySweepSpeed;
            return this;
        }

        public ProgressDrawableBuilder colors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public ProgressDrawableBuilder color(int color) {
            this.colors = new int[]{color};
            return this;
        }

        public ProgressDrawable build() {
            return new ProgressDrawable(colors, strokeWidth, sweepSpeed, strokeSpeed, rotationSpeed, secondarySweepSpeed);
        }
    }
}
