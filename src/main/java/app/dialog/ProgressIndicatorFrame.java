/*
 * Frame that holds one circular progress indicator. Whenever new layout params are set, it resizes
 * the indicator to fit the frame's smaller side.
 */
package app.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

final class ProgressIndicatorFrame extends FrameLayout {
    private final CircularProgressIndicator indicator;

    public ProgressIndicatorFrame(Context context) {
        super(context);
        CircularProgressIndicator progressIndicator = new CircularProgressIndicator(context);
        // -2 is WRAP_CONTENT for both width and height, so the indicator keeps its own measured
        // size inside the frame.
        this.addView(progressIndicator, new LayoutParams(-2, -2));
        progressIndicator.setIndicatorInset(0);
        this.indicator = progressIndicator;
    }

    public final CircularProgressIndicator getIndicator() {
        return this.indicator;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Takes the smaller side so the circle fits. For example, 120 by 80 gives 80. A result of
        // zero or less, which includes MATCH_PARENT (-1) and WRAP_CONTENT (-2), skips resizing.
        Integer size = Math.min(params.width, params.height);
        if (size <= 0) {
            size = null;
        }
        if (size != null) {
            // Subtracts the inset on both sides. With the inset of 0 set in the constructor, 80
            // stays 80.
            this.indicator.setIndicatorSize(size - this.indicator.getIndicatorInset() * 2);
        }
    }
}
