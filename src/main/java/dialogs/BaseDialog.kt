package dialogs

import android.app.Dialog
import android.content.Context

/** A dialog that tells its [Listener] when it opens and when it closes. */
open class BaseDialog(context: Context) : Dialog(context) {

    interface Listener {
        fun onOpened()

        fun onClosed()
    }

    fun setListener(listener: Listener) {
        setOnShowListener { listener.onOpened() }
        setOnDismissListener { listener.onClosed() }
    }
}
