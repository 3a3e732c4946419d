/*
 * Styles the system bars of the window that hosts a dynamic content view, in response to change
 * listener callbacks. The view, its window and the insets controller are each resolved lazily on
 * first use without synchronization, so the callbacks must come from a single thread.
 * onStateChanged handles the navigation bar (icon style, contrast and color), and
 * onVisibilityChanged handles the status bar (icon style and color). Colors are resolved through a
 * flow passed to collectFlow, so a bar's color is set again on each later emission.
 */
package app.systembar

import android.os.Build
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import dynamic.context.DynamicContext
import graphics.Color2
import app.lifecycle.collect.collectFlow
import app.listener.ChangeListener
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logTagOf
import ui.colorfilter.resolveColor

class SystemBarsColorizer(composeViewProvider: () -> DynamicContext) : ChangeListener {

    /**
     * The provider is not called until a callback first needs the view.
     */
    private val composeView: DynamicContext by lazy(
        initializer = composeViewProvider,
        mode = LazyThreadSafetyMode.NONE
    )

    private val window: Window by lazy(LazyThreadSafetyMode.NONE) {
        composeView.container.view.context.findWindow()
    }

    /**
     * Bound to the host view as well as the window, and created only after both of them can be
     * resolved.
     */
    private val insetsController: WindowInsetsControllerCompat by lazy(LazyThreadSafetyMode.NONE) {
        WindowCompat.getInsetsController(
            window,
            composeView.container.view,
        )
    }

    private fun applyNavigationBarContrast(isNavigationBarContrastEnforced: Boolean) {
        // The contrast flag exists only from API 29; on older devices the request is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = isNavigationBarContrastEnforced
        }
    }

    private fun applyLightNavigationBars(isLightNavigationBars: Boolean) {
        // When true, dark icons are requested, which suits a light bar background.
        insetsController.isAppearanceLightNavigationBars = isLightNavigationBars
    }

    private fun applyLightStatusBars(isLightStatusBars: Boolean) {
        insetsController.isAppearanceLightStatusBars = isLightStatusBars
    }

    override fun onStateChanged(color: Color2, isDarkIcons: Boolean, isNavigationBarContrastEnforced: Boolean) {
        val level = LogLevel2.DEBUG
        val tags = LogTags.Default
        val message: (LogContext) -> LogMessage = {
            LogMessage.Text("setNavigationBarColor(color = $color, isDarkIcons = $isDarkIcons, isNavigationBarContrastEnforced = $isNavigationBarContrastEnforced)")
        }
        // The message lambda runs only when DEBUG is loggable, so no text is built otherwise.
        val logger = Logger.current().takeIf { it.isLoggable(level) }
        if (logger != null) {
            logger.log(level, tags.invoke(logTagOf(this)), message(logger.context))
        }
        // Icon style and contrast are applied even when the color is Unset, so they can change
        // without touching the color.
        applyLightNavigationBars(isLightNavigationBars = isDarkIcons)
        applyNavigationBarContrast(isNavigationBarContrastEnforced = isNavigationBarContrastEnforced)
        // Unset keeps the navigation bar's current color.
        if (color == Color2.Unset) return
        // Only defaultColor from each resolved emission is written to the window.
        composeView.collectFlow(composeView.resolveColor(color = color)) { colors ->
            window.navigationBarColor = colors.defaultColor
        }
    }

    override fun onVisibilityChanged(color: Color2, isDarkIcons: Boolean) {
        val level = LogLevel2.DEBUG
        val tags = LogTags.Default
        val message: (LogContext) -> LogMessage = {
            LogMessage.Text("setStatusBarColor(color = $color, isDarkIcons = $isDarkIcons)")
        }
        val logger = Logger.current().takeIf { it.isLoggable(level) }
        if (logger != null) {
            logger.log(level, tags.invoke(logTagOf(this)), message(logger.context))
        }
        applyLightStatusBars(isLightStatusBars = isDarkIcons)
        // As with the navigation bar, Unset changes only the icon style and keeps the current
        // status bar color.
        if (color == Color2.Unset) return
        composeView.collectFlow(composeView.resolveColor(color = color)) { colors ->
            window.statusBarColor = colors.defaultColor
        }
    }
}
