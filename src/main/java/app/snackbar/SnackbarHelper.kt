/*
 * Drives a top snackbar and the header layout of a subscription screen binding. It moves the
 * header's vertical offset as the snackbar shows or hides, shakes the snackbar content, and
 * switches the snackbar between three SnackbarStyle values. Show and toggle requests pass the
 * stored hideRunnable to the snackbar's removeCallbacks, then post the real work to the root
 * view's queue. bindStyle writes every style change and also stores the style in the view tag,
 * where later toggles read it. Each public entry point catches failures and logs them at error
 * level rather than throwing.
 */
package app.snackbar

import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import androidx.coordinatorlayout.widget.CoordinatorLayout
import animation.SnackbarInterpolator
import app.binding.SubscriptionScreenBinding
import com.quarato.base.uikit.view.topsnackbar.TopSnackbar
import com.quarato.base.uikit.view.topsnackbar.TopSnackbarBehavior
import logging.LogLevel
import logging.LogTags
import logging.Logger
import logging.TagFormatter
import view.util.ViewUtils

internal object SnackbarHelper {

    /**
     * The last auto-reset runnable scheduled by toggleSnackbarInternal; this is a singleton
     * object, so the field is shared across every binding passed in.
     */
    private var hideRunnable: Runnable? = null

    /**
     * Returns the header to offset 0 over 200 ms, undoing showRootSnackbar.
     */
    fun hideRootSnackbar(c: SubscriptionScreenBinding) {
        runCatching {
            c.headerLayout
                .animate()
                ?.translationY(0f)
                ?.setDuration(200L)
                ?.setInterpolator(SnackbarInterpolator())
                ?.start()
        }.onFailure {
            reportFailure(it, "Unable to handle handleRootOnHideSnackbar")
        }
    }

    fun showRootSnackbar(c: SubscriptionScreenBinding, height: Int, parentHeight: Int) {
        runCatching {
            // For example, parentHeight 300 and height 120 give 180 px down; if height exceeds
            // parentHeight the offset is negative.
            val offsetY = (parentHeight - height).toFloat()
            c.headerLayout
                .animate()
                ?.translationY(offsetY)
                ?.setDuration(200L)
                ?.setInterpolator(SnackbarInterpolator())
                ?.start()
        }.onFailure {
            reportFailure(it, "Unable to handle handleRootOnShowSnackbar")
        }
    }

    fun shakeContent(c: SubscriptionScreenBinding) {
        runCatching {
            with(c.snackbar) {
                // The animation is loaded with the snackbar's context and runs only on its content
                // view.
                content.startAnimation(
                    AnimationUtils.loadAnimation(context, 2130772063),
                )
            }
        }.onFailure {
            reportFailure(it, "Unable to handle shakeContent")
        }
    }

    fun showDefaultSnackbar(c: SubscriptionScreenBinding) {
        runCatching {
            val snackbar = c.snackbar
            hideRunnable?.let(snackbar::removeCallbacks)
            // Posting defers the restore until the root's queue runs it, after work already queued
            // such as pending layout.
            c.root.post {
                restoreBehavior(snackbar)
            }
        }.onFailure {
            reportFailure(it, "Unable to handle showDefaultSnackbar")
        }
    }

    fun toggleSnackbar(c: SubscriptionScreenBinding, show: Boolean, delayMillis: Long) {
        runCatching {
            val snackbar = c.snackbar
            hideRunnable?.let(snackbar::removeCallbacks)
            c.root.post {
                toggleAfterClear(c, show, delayMillis)
            }
        }.onFailure {
            reportFailure(it, "Unable to handle toggleSnackbar")
        }
    }

    private fun restoreBehavior(snackbar: TopSnackbar) {
        // Returns without effect unless the snackbar sits in a CoordinatorLayout with a
        // TopSnackbarBehavior.
        val params = snackbar.layoutParams as? CoordinatorLayout.LayoutParams ?: return
        val behavior = params.behavior as? TopSnackbarBehavior ?: return
        snackbar.clearAnimation()
        bindStyle(snackbar, SnackbarStyle.DefaultSnackbar)
        val collapse = CollapseAction(behavior)
        // Height 0 means the view is not yet measured, so showing waits for the next global layout
        // pass.
        if (snackbar.height == 0) {
            snackbar.viewTreeObserver.addOnGlobalLayoutListener(OnceLayoutListener(snackbar, collapse))
        } else {
            collapse()
        }
    }

    /**
     * Wraps behavior.show() as a plain function so it can run at once or later from
     * OnceLayoutListener.
     */
    private class CollapseAction(private val behavior: TopSnackbarBehavior) : () -> Unit {
        override fun invoke() {
            behavior.show()
        }
    }

    private class OnceLayoutListener(
        private val snackbar: TopSnackbar,
        private val onLayout: () -> Unit,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unregisters itself first, so the action runs on one layout pass only, although
            // global layout callbacks repeat.
            snackbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            onLayout.invoke()
        }
    }

    private fun toggleAfterClear(c: SubscriptionScreenBinding, show: Boolean, delayMillis: Long) {
        c.headerLayout.clearAnimation()
        toggleSnackbarInternal(c, show, delayMillis)
    }

    private fun toggleSnackbarInternal(
        c: SubscriptionScreenBinding,
        show: Boolean,
        delayMillis: Long,
    ) {
        runCatching {
            val snackbar = c.snackbar
            // runCatching's block is inlined, so these returns leave toggleSnackbarInternal
            // entirely.
            val params = snackbar.layoutParams as? CoordinatorLayout.LayoutParams ?: return
            val behavior = params.behavior as? TopSnackbarBehavior ?: return

            // Visible with show restyles in place. Visible without show restyles in place if the
            // tag holds DefaultSnackbar, otherwise it animates out, restyles and shows again.
            // Hidden restyles and then shows.
            when {
                snackbar.visibility == View.VISIBLE && show -> bindStyle(snackbar, selectStyle(true))
                snackbar.visibility == View.VISIBLE -> {
                    if (snackbar.tag is SnackbarStyle.DefaultSnackbar) {
                        bindStyle(snackbar, selectStyle(show))
                    } else {
                        behavior.hide {
                            bindStyle(snackbar, selectStyle(show))
                            behavior.show()
                        }
                    }
                }
                else -> {
                    bindStyle(snackbar, selectStyle(show))
                    behavior.show()
                }
            }

            // Only show schedules a reset. With delayMillis 3000, the style reverts to
            // DefaultSnackbar 3 s later, and the snackbar stays visible.
            if (show) {
                val hide = Runnable { resetStyle(snackbar) }
                // Replaces the earlier reference, so only the newest runnable is tracked.
                hideRunnable = hide
                c.root.postDelayed(hide, delayMillis)
            }
        }.onFailure {
            reportFailure(it, "Unable to handle toggleInternal")
        }
    }

    private fun resetStyle(snackbar: TopSnackbar) {
        bindStyle(snackbar, SnackbarStyle.DefaultSnackbar)
    }

    private fun bindStyle(snackbar: TopSnackbar, style: SnackbarStyle) {
        // The tag is set first because toggleSnackbarInternal checks it to pick its branch.
        snackbar.tag = style
        val bg = ViewUtils.getDimensionPx(snackbar.context, style.backgroundColorRes)
        snackbar.applyBackground(bg)
        snackbar.setCloseIcon(style.closeIconRes)
        snackbar.setActionDescription(style.actionDescriptionRes)
        snackbar.setMessage(style.messageRes)
        snackbar.setActionLabel(style.actionLabelRes)
        snackbar.setIcon(style.iconRes)
    }

    private fun reportFailure(throwable: Throwable, message: String) {
        // The message is only produced if the logger accepts ERROR.
        val messageFor = LogTags.logMessageFor({ message }, throwable)
        Logger.get()
            .takeIf { it.isLoggable(LogLevel.ERROR) }
            ?.let { logger ->
                logger.log(
                    LogLevel.ERROR,
                    TagFormatter.Default.invoke(TAG),
                    messageFor.invoke(logger.context),
                )
            }
    }

    /**
     * true maps to NetworkAvailableSnackbar, false to NetworkUnavailableSnackbar.
     */
    private fun selectStyle(show: Boolean): SnackbarStyle =
        if (show) SnackbarStyle.NetworkAvailableSnackbar else SnackbarStyle.NetworkUnavailableSnackbar

    private const val TAG = "HomeNetworkTopSnackbar"
}
