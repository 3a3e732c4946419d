/*
 * A FrameLayout that inflates its own layout and switches among idle, loading, connecting,
 * connected and disconnecting looks. It does this by toggling selection, the visibility of a
 * forward and a mirrored circular progress bar, and icon images. Each bar holds a ProgressDrawable
 * that the state methods start or stop. Every touch goes to a GestureDetector whose listener turns
 * taps inside the view into performClick, debounced at 500 ms, and long presses inside it into
 * performLongClick.
 */
package com.free.vpn.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.free.vpn.view.circular.CircularProgressBar;
import com.free.vpn.view.circular.CircularProgressBarReverse;
import com.free.vpn.view.circular.ProgressDrawable;

import touch.TouchUtils;

public class ConnectButton extends FrameLayout {

	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context here. Passing this makes the listener act on this button.
	 */
	private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener(this));

	private FrameLayout buttonFrame;
	private ImageView icon;
	private CircularProgressBar progressBar;
	private CircularProgressBarReverse reverseProgressBar;
	private ImageView statusIcon;

	/**
	 * The casts rely on the indeterminate drawable being a ProgressDrawable, as the circular bar
	 * constructors set it; any other drawable would throw ClassCastException.
	 */
	private void startReverseAnimation() {
		ProgressDrawable reverseDrawable = (ProgressDrawable) reverseProgressBar.getIndeterminateDrawable();
		reverseDrawable.start();
	}

	private void stopAnimation() {
		ProgressDrawable drawable = (ProgressDrawable) progressBar.getIndeterminateDrawable();
		drawable.stopProgress();
	}

	private void stopReverseAnimation() {
		ProgressDrawable reverseDrawable = (ProgressDrawable) reverseProgressBar.getIndeterminateDrawable();
		reverseDrawable.stopProgress();
	}

	public ConnectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	private void setupViews(Context context) {
		LayoutInflater.from(context).inflate(2131624201, this);
		this.buttonFrame = findViewById(2131427762);
		this.icon = findViewById(2131428389);
		this.progressBar = findViewById(2131428754);
		this.reverseProgressBar = findViewById(2131428755);
		this.statusIcon = findViewById(2131428753);

		// The reverse bar overrides setLayoutDirection, so passing 1 rotates it 180 degrees around
		// the Y axis and makes it spin the opposite way.
		this.reverseProgressBar.setLayoutDirection(1);
	}

	public void showConnected() {
		buttonFrame.setSelected(true);
		icon.setSelected(true);
		// Visibility 8 is View.GONE and 0 is View.VISIBLE.
		progressBar.setVisibility(8);
		reverseProgressBar.setVisibility(8);
		statusIcon.setVisibility(0);
		statusIcon.setImageResource(2131231061);

		// Both drawables are stopped so no spinner animates behind the connected status icon.
		stopAnimation();
		stopReverseAnimation();
	}

	public void showIdle() {
		buttonFrame.setSelected(false);
		icon.setSelected(false);
		icon.setImageResource(2131231636);
		progressBar.setVisibility(0);
		reverseProgressBar.setVisibility(8);
		statusIcon.setVisibility(0);
	}

	public void showDisconnecting() {
		buttonFrame.setSelected(false);
		icon.setSelected(false);

		stopAnimation();
		stopReverseAnimation();

		icon.setImageResource(2131231635);
		statusIcon.setImageResource(2131231060);

		progressBar.setVisibility(8);
		reverseProgressBar.setVisibility(8);
	}

	public void showConnecting() {
		buttonFrame.setSelected(false);
		icon.setSelected(false);
		icon.setImageResource(2131231635);
		progressBar.setVisibility(8);
		reverseProgressBar.setVisibility(0);
		statusIcon.setVisibility(0);
		statusIcon.setImageResource(2131231060);

		// The forward drawable is stopped before the reverse one starts, so only the mirrored bar
		// animates while connecting.
		stopAnimation();

		startReverseAnimation();
	}

	public void showLoading() {
		buttonFrame.setSelected(false);
		icon.setSelected(false);
		progressBar.setVisibility(0);
		reverseProgressBar.setVisibility(8);
		statusIcon.setVisibility(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims the whole touch stream; without it only ACTION_DOWN would arrive
		// and the detector could never report taps or long presses.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Worked example: a tap at 10,000 ms is accepted and stored; one at 10,300 is dropped (300
		 * < 500) without updating this field, so a tap at 10,600 is accepted (600 ≥ 500).
		 */
		private long lastTapTime = 0;

		private final View view;

		GestureListener(View view) {
			this.view = view;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown keeps the detector tracking the gesture, so it later
			// delivers onSingleTapUp and onLongPress.
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (view != null && TouchUtils.isInside(view, e)) {
				// performLongClick and performClick run on the enclosing ConnectButton and fire
				// its registered listeners.
				performLongClick();
			}
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (view != null && TouchUtils.isInside(view, e)) {
				long currentTime = SystemClock.elapsedRealtime();
				// Ignore taps arriving within 500 ms of the previous accepted one
				if (currentTime - lastTapTime < 500) {
					return true;
				} else {
					lastTapTime = currentTime;
					return performClick();
				}
			}
			// A tap released outside the button is consumed without a click.
			return true;
		}
	}
}
