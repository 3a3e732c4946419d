package app.rating

import android.app.Activity
import android.content.Intent

/** Shares the app: the system's chooser for a plain-text message. */
object CmpScreenCheck {
    fun share(activity: Activity, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
