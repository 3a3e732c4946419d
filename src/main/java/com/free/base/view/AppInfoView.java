/*
 * A splash-style view that shows the app icon and name over a background color and reports the end
 * of a timed phase through AnimListener. The color comes from a layout attribute or a class-wide
 * default and is applied to both the root and the mask. startAnim shrinks the mask's width to zero
 * over duration, after a delay of a tenth of it. startCountdown hides the mask and simply waits
 * the given time. Both call onAnimEnd when they finish, and setDuration affects only startAnim
 * calls made after it.
 */
package com.free.base.view;

import app.base3.StringIds;
import app.base3.AboutUsResourceIds;
import app.base3.LayoutResources;
import app.base3.StyleableIds;

import baseutil.AppInfoProvider;
import baseutil.ScreenUtils;
import baseutil.DensityUtils;
import baseutil.AppContextHolder;
import logging.DebugLogger;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class AppInfoView extends FrameLayout {

   /**
    * Resolved once, when the class is first initialized, using whatever context AppContextHolder
    * returns at that moment.
    */
   public static final int DEFAULT_BACKGROUND_COLOR = ContextCompat.getColor(
           AppContextHolder.getContext(), StringIds.STRING_ID_FIRST);

   private AnimListener animListener;
   private View maskView;
   private FrameLayout rootView;
   private ImageView ivAppIcon;
   private TextView tvAppName;
   private ObjectAnimator animator;
   private long duration = 3000L;
   private int backgroundColor = DEFAULT_BACKGROUND_COLOR;

   public void endAnim() {
      // Ends only the animator stored by the latest startAnim. Ending a started animator runs its
      // onAnimationEnd, so the listener still receives onAnimEnd. The countdown animator is never
      // stored and is not affected.
      if (animator != null && animator.isStarted()) {
         animator.end();
      }
   }


   public long getStartDelay() {
      // Example: with the default 3000 ms, startAnim waits 300 ms before the mask starts
      // shrinking.
      return this.duration / 10L;
   }

   public void setAnimListener(AnimListener animListener) {
      this.animListener = animListener;
   }

   public void setAppIcon(int resId) {
      ivAppIcon.setImageResource(resId);
   }

   public void setDuration(long millis) {
      duration = millis;
   }

   public void startAnim() {
      ViewWrapper viewWrapper = new ViewWrapper(this.maskView);
      int screenWidth = ScreenUtils.getScreenWidth();
      int margin = DensityUtils.dpToPx(100.0F);
      // ObjectAnimator drives the wrapper's width property by name. Example: a 1080 px screen with
      // a 300 px margin animates the width from 780 down to 0.
      this.animator = ObjectAnimator.ofInt(viewWrapper, "width", new int[]{screenWidth - margin, 0});
      this.animator.addListener(new Animator.AnimatorListener() {
         public void onAnimationCancel(Animator animator) {
         }

         public void onAnimationEnd(Animator animator) {
            DebugLogger.log("onAnimationEnd");
            if (animListener != null) {
               animListener.onAnimEnd();
            }

         }

         public void onAnimationRepeat(Animator animator) {
         }

         public void onAnimationStart(Animator animator) {
         }
      });
      this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         public void onAnimationUpdate(ValueAnimator valueAnimator) {
         }
      });
      this.animator.setDuration(this.duration);
      this.animator.setStartDelay(this.getStartDelay());
      this.animator.start();
   }

   public void startCountdown(int duration) {
      maskView.setVisibility(View.GONE);
      // The parameter shadows the duration field, so the countdown length never changes what
      // startAnim uses. The animated values are never read, which makes this a plain timer that
      // fires onAnimEnd.
      int timeLeft = duration;
      ValueAnimator animator = ValueAnimator.ofInt(timeLeft, 0);
      animator.addListener(new Animator.AnimatorListener() {
         public void onAnimationCancel(Animator animator) {
         }

         public void onAnimationEnd(Animator animator) {
            if (animListener != null) {
               animListener.onAnimEnd();
            }

         }

         public void onAnimationRepeat(Animator animator) {
         }

         public void onAnimationStart(Animator animator) {
         }
      });
      animator.setDuration(duration);
      animator.start();
   }

   public AppInfoView(Context context) {
      super(context);
      this.setupViews(context, (AttributeSet) null);
   }

   public AppInfoView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setupViews(context, attrs);
   }

   public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.setupViews(context, attrs);
   }

   private void setupViews(Context context, AttributeSet attrs) {
      LayoutInflater.from(context).inflate(LayoutResources.viewAppInfo, this);
      rootView = findViewById(AboutUsResourceIds.flRoot);
      maskView = findViewById(AboutUsResourceIds.viewMask);
      ivAppIcon = findViewById(AboutUsResourceIds.ivAppIcon);
      tvAppName = findViewById(AboutUsResourceIds.tvAppName);

      ivAppIcon.setImageDrawable(AppInfoProvider.getAppIcon());
      tvAppName.setText(AppInfoProvider.getAppName());

      if (attrs != null) {
         TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.STYLEABLE_ONE);
         // Falls back to the default when attrs is null or the attribute is absent. The recycle
         // call returns the TypedArray for reuse and must come after the read.
         backgroundColor = array.getColor(StyleableIds.NO_ID, DEFAULT_BACKGROUND_COLOR);
         array.recycle();
      }

      rootView.setBackgroundColor(backgroundColor);
      maskView.setBackgroundColor(backgroundColor);
   }

   public interface AnimListener {
      void onAnimEnd();
   }
}
