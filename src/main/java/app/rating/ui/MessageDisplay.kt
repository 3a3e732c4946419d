package app.rating.ui

import android.app.Activity
import android.widget.Toast

/** Shows a short message over [activity]; none without an activity. */
object MessageDisplay {
    @JvmStatic
    fun show(activity: Activity?, message: String) {
        activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
