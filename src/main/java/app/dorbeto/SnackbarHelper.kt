package app.dorbeto

import android.content.Context
import android.view.View
import com.free.vpn.R
import com.google.android.material.snackbar.Snackbar

/** Tells whether the e-mail with the set-up instructions went out. */
internal object SnackbarHelper {
    fun showSnackbar(context: Context, rootView: View, success: Boolean) {
        val text = if (success) R.string.secade_email_sent else R.string.secade_email_failed
        Snackbar.make(rootView, context.getString(text), Snackbar.LENGTH_LONG).show()
    }
}
