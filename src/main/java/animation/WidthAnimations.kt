package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.core.view.doOnLayout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Calls [block] with the view and its laid-out width once the view has been laid out.
 */
fun measureAfterLayout(view: View, block: (View, Int) -> Unit) {
    view.doOnLayout { block(it, it.width) }
}

/**
 * Shifts a start-aligned view so that a span of [width] pixels sits in the middle of its parent.
 */
fun centerHorizontally(view: View, width: Int) {
    val parentWidth = (view.parent as? View)?.width ?: return
    view.translationX = (parentWidth - width) / 2f - view.left
}

/**
 * Grows the view's width from 0 to [targetWidth] over [duration] ms; returns when the animation
 * ends and cancels it when the coroutine is cancelled.
 */
suspend fun expandWidth(view: View, targetWidth: Int, duration: Long) {
    suspendCancellableCoroutine { continuation ->
        val animator = ValueAnimator.ofInt(0, targetWidth).setDuration(duration)
        animator.addUpdateListener {
            view.layoutParams = view.layoutParams.apply { width = it.animatedValue as Int }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (continuation.isActive) continuation.resume(Unit)
            }
        })
        continuation.invokeOnCancellation { animator.cancel() }
        animator.start()
    }
}
