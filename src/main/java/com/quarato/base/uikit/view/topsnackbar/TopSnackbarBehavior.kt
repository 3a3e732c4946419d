/*
 * CoordinatorLayout behaviour that slides a TopSnackbar down from above the top edge and back up.
 * onLayoutChild records the child as the snackbar before delegating to the default layout, so show
 * and hide do nothing until the first layout pass. Both animations run for 200 ms with a
 * fast-out-slow-in curve and report their progress through the snackbar's onSlideChangeListener;
 * hide also sets the view to GONE and then runs the caller's action.
 */
package com.quarato.base.uikit.view.topsnackbar

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class TopSnackbarBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    /**
     * Captured on each layout pass and used by show and hide.
     */
    private var snackbar: TopSnackbar? = null

    /**
     * The view is hidden before the caller's action, so that action sees the snackbar already
     * GONE.
     */
    private fun hideAndRun(snackbar: TopSnackbar, runnable: () -> Unit) {
        snackbar.visibility = View.GONE
        runnable()
    }

    fun hide(onAnimationEnd: () -> Unit) {

        // Returns without calling onAnimationEnd if no layout has happened yet.
        val it = snackbar ?: return
        it.onSlideChangeListener?.onHideStart(it, it.height)
        // Moves the view up by its full height, e.g. a height of 120 ends at translationY -120,
        // fully above its laid-out top.
        it.animate()
            .translationY(-it.height.toFloat())
            .setDuration(200L)
            .setInterpolator(FastOutSlowInInterpolator())
            .withEndAction { hideAndRun(it) { onAnimationEnd() } }
            .setListener(HideAnimatorListener(it))
            .start()
    }

    fun layoutSnackbar(
        parent: CoordinatorLayout,
        child: TopSnackbar,
        layoutDirection: Int
    ): Boolean {
        snackbar = child
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    fun show() {
        val it = snackbar ?: return
        it.onSlideChangeListener?.onShowStart(it, it.height)
        it.clearAnimation()
        // Starts one height above its position and animates to 0, so it slides into view; a height
        // of 0 gives no visible slide.
        it.translationY = -it.height.toFloat()
        it.visibility = View.VISIBLE
        it.animate()
            .translationY(0f)
            .setDuration(200L)
            .setInterpolator(FastOutSlowInInterpolator())
            .setListener(ShowAnimatorListener(it))
            .start()
    }

    /**
     * Forwards hide start and end to the snackbar's listener; cancel and repeat are ignored.
     */
    class HideAnimatorListener(private val snackbar: TopSnackbar) : Animator.AnimatorListener {
        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
            snackbar.onSlideChangeListener?.onHideEnd(snackbar, snackbar.height)
        }

        override fun onAnimationRepeat(p0: Animator) {
        }

        override fun onAnimationStart(p0: Animator) {
            snackbar.onSlideChangeListener?.onHideAnimationStart(snackbar, snackbar.height)
        }
    }

    /**
     * Forwards show start and end to the snackbar's listener; cancel and repeat are ignored.
     */
    class ShowAnimatorListener(private val snackbar: TopSnackbar) : Animator.AnimatorListener {
        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
            snackbar.onSlideChangeListener?.onShowEnd(snackbar, snackbar.height)
        }

        override fun onAnimationRepeat(p0: Animator) {
        }

        override fun onAnimationStart(p0: Animator) {
            snackbar.onSlideChangeListener?.onShowAnimationStart(snackbar, snackbar.height)
        }
    }

    /**
     * The cast throws ClassCastException if this behaviour is attached to a view that is not a
     * TopSnackbar.
     */
    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ) = layoutSnackbar(parent, child as TopSnackbar, layoutDirection)
}
