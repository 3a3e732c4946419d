package ui

import android.view.View

/** Shows or hides (GONE) a view; a missing view is left alone. */
object ViewVisibility {
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
