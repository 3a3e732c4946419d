package com.free.ads.view;

import base.ColorRes;

import utils.BitmapLoader;
import utils.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import resources.DrawableRes;

/**
 * The type Circle progress view.
 */
public class CircleProgressView extends View {
	
	/**
	 * rect and paint are created once in the constructor and reused by every onDraw, which keeps
	 * drawing free of allocations. Paint state carries over from one frame to the next.
	 */
	private final RectF rect;
	private final Paint paint;
	private int maxProgress = 100;
	private int progress = 0;
	private Context context;
	private boolean showClose;
	private String text;
	
	/**
	 * Instantiates a new Circle progress view.
	 *
	 * @param context the context
	 * @param attrs   the attrs
	 */
	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		rect = new RectF();
		paint = new Paint();
	}
	
	/**
	 * Gets max progress.
	 *
	 * @return the max progress
	 */
	public int getMaxProgress() {
		return maxProgress;
	}
	
	
	/**
	 * Sets max progress.
	 *
	 * @param maxProgress the max progress
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}
	
	/**
	 * Gets progress.
	 *
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}
	
	/**
	 * Sets progress.
	 *
	 * @param progress the progress
	 */
	public void setProgress(int progress) {
		// invalidate must run on the UI thread. From a background thread use
		// setProgressNotInUiThread, whose postInvalidate queues the redraw instead.
		this.progress = progress;
		this.invalidate();
	}
	
	/**
	 * Sets progress not in ui thread.
	 *
	 * @param progress the progress
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		postInvalidate();
	}
	
	/**
	 * Gets text.
	 *
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Sets show close.
	 *
	 * @param showClose the show close
	 */
	public void setShowClose(boolean showClose) {
		this.showClose = showClose;
		invalidate();
	}
	
	/**
	 * Sets text.
	 *
	 * @param text the text
	 */
	public void setText(String text) {
		// No invalidate here, so new text appears only when something else triggers a redraw, such
		// as setProgress or setShowClose.
		this.text = text;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(233, 233, 233));
		
		//背景透明
		canvas.drawColor(Color.TRANSPARENT);
		rect.left = 3;
		rect.top = 3;
		// The arc box is a square built from the width alone, inset 3 px on each side. The height
		// is ignored, so a non-square view draws the ring sized to its width.
		rect.bottom = rect.right = width - 3;
		// Stroke width and style must be reset on every frame because the text branch below leaves
		// the shared paint at width 2 and FILL.
		paint.setStrokeWidth(7);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.TRANSPARENT);
		canvas.drawArc(rect, -90, 360, false, paint);
		
		//进度画笔
		paint.setColor(context.getResources().getColor(ColorRes.circleProgress));
		// The start angle of -90 is twelve o'clock, and the sweep runs clockwise. With progress 25
		// of maxProgress 100 the sweep is 0.25 * 360 = 90 degrees.
		canvas.drawArc(rect, -90, progress * 1.0f / maxProgress * 360, false, paint);
		if (showClose) {
			// When showClose is set, the close bitmap is drawn at the top-left and any text is
			// skipped.
			canvas.drawBitmap(BitmapLoader.load(DrawableRes.closeIcon), 0, 0, paint);
		} else if (!TextUtils.isEmpty(text)) {
			//文字
			paint.setStrokeWidth(2);
			paint.setTextSize(DensityUtils.spToPx(16));
			float textWidth = paint.measureText(text, 0, text.length());
			paint.setStyle(Paint.Style.FILL);
			paint.setTypeface(Typeface.SANS_SERIF);
			// For width 100 and textWidth 30, x = 50 - 15 = 35. The baseline sits half of 14dp
			// below the middle of the height minus 6 px.
			canvas.drawText(text, width / 2 - textWidth / 2, (height - 6) / 2 + DensityUtils.dpToPx(14) / 2, paint);
		}
	}
}
