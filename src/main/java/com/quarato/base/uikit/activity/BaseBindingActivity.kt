/*
 * Base activity that inflates a view binding, shows it edge to edge and pads its root so content
 * clears the system bars. onCreate turns on edge-to-edge before super.onCreate, inflates through
 * the subclass's getBindingInflater, sets the content view, then applies status-bar appearance and
 * insets, and calls setupViews last, so subclasses can use getBinding there. The binding lives
 * from onCreate until onDestroy clears it. Subclasses change behaviour through the open hooks, not
 * the private defaults.
 */
package com.quarato.base.uikit.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import mh.InsetsLogger
import ph.setOnApplyInsets

abstract class BaseBindingActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Defaults returned by the open hooks below; as vals they cannot change at runtime, so
     * subclasses override the hooks instead.
     */
    private val statusBarPaddingEnabled = true
    private val insetsPaddingEnabled = true
    private var lightStatusBars = false

    /**
     * Held as nullable so onDestroy can drop the view tree; non-null only between onCreate and
     * onDestroy.
     */
    private var binding: VB? = null

    abstract fun getBindingInflater(): (LayoutInflater) -> VB

    /**
     * Throws outside the onCreate to onDestroy window instead of returning null, so callers never
     * need a null check.
     */
    fun getBinding(): VB = binding ?: throw IllegalArgumentException(
        "Accessing binding outside the valid lifecycle window. It should only be used between onCreate() and onDestroy()."
    )

    open fun shouldApplyInsetsAsPadding(): Boolean = insetsPaddingEnabled

    open fun shouldSetStatusBarAppearance(): Boolean = statusBarPaddingEnabled

    open fun isLightStatusBars(): Boolean = lightStatusBars

    abstract fun setupViews()

    /**
     * window is only read when present; false asks for light status-bar icons, true for dark ones.
     */
    private fun setLightStatusBarAppearance(enabled: Boolean) {
        window?.let { window ->
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController?.isAppearanceLightStatusBars = enabled
        }
    }

    /**
     * Insets are added to margins here, so the view itself moves rather than its content being
     * padded.
     */
    fun applySystemBarInsetsAsMargins(rootView: View) {
        rootView.setOnApplyInsets { view, insets, paddings, margins ->
            view.applyMarginInsets(insets, paddings, margins)
        }
    }

    fun applySystemBarInsetsAsPadding(rootView: View) {
        rootView.setOnApplyInsets { view, insets, paddings, margins ->
            view.applyPaddingInsets(insets, paddings, margins)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is edge to edge before any content is
        // attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Inflation must come before setContentView and every getBinding call below, or getBinding
        // would throw.
        binding = getBindingInflater().invoke(layoutInflater)
        setContentView(getBinding().root)

        // With the defaults this runs with false, giving light status-bar icons.
        if (shouldSetStatusBarAppearance()) setLightStatusBarAppearance(isLightStatusBars())

        // With the default true, the root gets padding equal to the system bars, so content is not
        // drawn under them.
        if (shouldApplyInsetsAsPadding()) {
            applySystemBarInsetsAsPadding(getBinding().root)
        }

        // Runs last, after the binding and insets are in place, so subclasses can touch their
        // views safely.
        setupViews()
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, so any later getBinding call throws instead of reaching
        // a destroyed view tree.
        binding = null
        super.onDestroy()
    }

    companion object {

        /**
         * Sets each margin to the matching side of margins plus the system-bar inset, e.g.
         * margins.top 16 and a status bar of 72 gives topMargin 88; paddings is unused, and views
         * without MarginLayoutParams are left unchanged.
         */
        private fun View.applyMarginInsets(
            insets: WindowInsetsCompat,
            paddings: Rect,
            margins: Rect
        ): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                leftMargin = margins.left + systemBars.left
                topMargin = margins.top + systemBars.top
                rightMargin = margins.right + systemBars.right
                bottomMargin = margins.bottom + systemBars.bottom
                // Assigning the params back goes through setLayoutParams, which requests a new
                // layout so the new margins take effect.
                layoutParams = this
            }

            // The insets are returned unchanged rather than consumed.
            return insets
        }

        /**
         * Sets each side's padding to paddings plus the system-bar inset, e.g. paddings.bottom 0
         * and a navigation bar of 48 gives bottom padding 48; margins is unused.
         */
        private fun View.applyPaddingInsets(
            insets: WindowInsetsCompat,
            paddings: Rect,
            margins: Rect
        ): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top and bottom insets are logged.
            InsetsLogger.log(systemBars.top, systemBars.bottom)
            setPadding(
                paddings.left + systemBars.left,
                paddings.top + systemBars.top,
                paddings.right + systemBars.right,
                paddings.bottom + systemBars.bottom
            )
            return insets
        }
    }
}
