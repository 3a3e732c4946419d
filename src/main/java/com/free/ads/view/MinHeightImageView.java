/*
 * An image view that hides its whole parent container once the parent has been laid out shorter
 * than a minimum height taken from a dimension resource.
 */
package com.free.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import resources.DimenRes;

/**
 * The type Min height image view.
 */
public class MinHeightImageView extends AppCompatImageView {
    private float minHeight;

    /**
     * Instantiates a new Min height image view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MinHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // getDimension returns the resource in pixels for the current screen density, so the later
        // comparison is against the parent's pixel height.
        minHeight = context.getResources().getDimension(DimenRes.minHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Posted so the check runs after layout; inside onFinishInflate itself the parent has not
        // been measured yet and getHeight would report 0, hiding it every time.
        post(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) parent;
                    if (parentView.getHeight() < minHeight) {
                        parentView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
