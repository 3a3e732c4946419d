/*
 * A ScrollView for log output that keeps following the bottom until the user touches it. Touch
 * stops the following, and scrolling back to the exact bottom starts it again. Callers invoke
 * scrollToBottom after adding content, and it jumps only while following is on.
 */
package com.free.allconnect.logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Log scroll view
 */

public class LogScrollView extends ScrollView {

    private boolean autoScroll = true;

    public LogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToBottom() {
        if (autoScroll) {
            fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The largest scroll offset is the last child's height minus the view height; with a 1500
        // px child in a 600 px view, t equal to 900 means the bottom has been reached.
        int childHeight = getChildAt(getChildCount() - 1).getHeight() - getHeight();
        if (t == childHeight) {
            autoScroll = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            autoScroll = false;
        }
        return super.onTouchEvent(ev);
    }
}
