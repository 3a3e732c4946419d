/*
 * Groups view helpers: window-inset handling, dp-to-pixel conversion and margins, and thin
 * wrappers over resource and context lookups. applyWindowInsets captures the view's padding and
 * margins once, before any insets arrive, and hands those same rects to every listener call, so
 * the listener can add insets to the starting values instead of to ones it already changed.
 */
package view.util

import androidx.core.view.ViewCompat
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.locale2.LanguageIndexer

object ViewUtils {

    fun applyWindowInsets(view: View, listener: InsetsListener) {
        val initialPadding = getPaddingRect(view)
        val initialMargins = getMarginRect(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            listener.onApplyInsets(v, insets, initialPadding, initialMargins)
        }
        // Insets are dispatched only to attached views, so for a detached view the request is
        // deferred until it attaches.
        requestApplyInsetsWhenAttached(view)
    }

    fun dpToPx(context: Context, dp: Float): Int {
        val metrics = context.resources.displayMetrics
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; toInt truncates, so 1.5 dp at density 2.625 gives
        // 3.9375 and becomes 3 px.
        return TypedValue.applyDimension(1, dp, metrics).toInt()
    }

    fun setMarginsDp(view: View, end: Int, start: Int, top: Int, bottom: Int) {
        // The cast throws ClassCastException when the layout params carry no margins;
        // getMarginRect needs the same.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // end always sets rightMargin and start sets leftMargin, whatever the layout direction.
        params.rightMargin = dpToPx(view, end.toFloat())
        params.leftMargin = dpToPx(view, start.toFloat())
        params.topMargin = dpToPx(view, top.toFloat())
        params.bottomMargin = dpToPx(view, bottom.toFloat())
        view.layoutParams = params
    }

    fun getColorCompat(context: Context, colorRes: Int): Int =
        ContextCompat.getColor(context, colorRes)

    fun getResourceId(context: Context, name: String): Int =
        LanguageIndexer(context).lookupIndex(name)

    fun getDimensionPx(context: Context, dimenRes: Int): Float =
        context.resources.getDimension(dimenRes)

    fun getStringRes(context: Context, id: Int): String =
        context.getString(id)

    fun getFragmentString(fragment: Fragment, id: Int): String =
        fragment.requireContext().getString(id)

    // Runs the setter only when the value differs from the one stored under the tag key
    fun <T : View, V> setTagIfChanged(
        view: T,
        value: V,
        key: Int = R.id.view_tag_key,
        setter: (T, V) -> Unit
    ) = view.setTagIfChanged(value, key, setter)

    /**
     * Shorthand that takes the density from the view's context.
     */
    fun dpToPx(view: View, dp: Float): Int = dpToPx(view.context, dp)

    private fun getMarginRect(view: View): Rect {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        return Rect(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
    }

    private fun getPaddingRect(view: View): Rect {
        return Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
    }

    private fun requestApplyInsetsWhenAttached(view: View) {
        if (view.isAttachedToWindow) {
            ViewCompat.requestApplyInsets(view)
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removing itself first means insets are requested on the first attach only.
                    v.removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(v)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }
}
