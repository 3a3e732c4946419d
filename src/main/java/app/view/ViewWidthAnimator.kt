package app.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Once [view] has gone through a layout pass, measures its width within its parent's width
 * and runs [block] with the measured width.
 */
fun measureAfterLayout(view: View, block: (View, Int) -> Unit) {
  view.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      // Global layout fires on every layout pass, so the listener removes itself first and block
      // runs only once.
      view.viewTreeObserver.removeOnGlobalLayoutListener(this)
      // The parent must be a View. AT_MOST lets the view measure narrower than its parent, but
      // never wider.
      val parentWidth = (view.parent as View).width
      view.measure(
        View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
      )
      val totalWidth = view.measuredWidth
      block(view, totalWidth)
    }
  })
  // Forces a layout pass so the listener fires even if the view has already been laid out.
  view.requestLayout()
}

/**
 * Centers a view horizontally by setting left/right margins so the child is in the middle of its parent.
 */
fun centerHorizontally(view: View, childWidth: Int) {
  val parent = view.parent as View
  // For example, a parent 400 wide and a child 300 wide give 50 on each side.
  val margin = (parent.width - childWidth) / 2
  val lp = view.layoutParams as ViewGroup.MarginLayoutParams
  lp.setMargins(margin, lp.topMargin, margin, lp.bottomMargin)
}

/**
 * Suspends while animating the view width from 1 pixel to [targetWidth], after which the width
 * is set to match the parent.
 * @param duration animation length in milliseconds
 */
suspend fun expandWidth(view: View, targetWidth: Int, duration: Long) = suspendCancellableCoroutine<Unit> { cont ->
  val lp = view.layoutParams
  lp.width = 1           // start
  view.layoutParams = lp
  view.visibility = View.VISIBLE

  // Build animator
  val animator = ValueAnimator.ofInt(1, targetWidth).apply {
    this.duration = duration
    interpolator = AccelerateDecelerateInterpolator()
    addUpdateListener {
      val layoutParams = view.layoutParams
      layoutParams.width = it.animatedValue as Int
      // On the final frame the fixed width becomes MATCH_PARENT, so the view follows later parent
      // resizes.
      if (layoutParams.width == targetWidth) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
      }
      view.layoutParams = layoutParams
    }
  }

  // Cancellation support
  cont.invokeOnCancellation { animator.cancel() }

  // Animation listener to resume coroutine when done
  animator.addListener(object : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) = Unit
    // Android also calls onAnimationEnd after a cancel, so this is the only place that resumes.
    override fun onAnimationEnd(animation: Animator) { cont.resume(Unit) }
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) = Unit
  })

  // Start animation
  animator.start()
}
