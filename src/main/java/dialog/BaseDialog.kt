package dialog

import android.app.Dialog
import android.content.Context

/** A dialog that reports its dismissal and cancellation to a [Listener]. */
open class BaseDialog(context: Context) : Dialog(context) {

    interface Listener {
        fun onDismiss()

        fun onCancel()
    }

    fun show(listener: Listener) {
        setOnDismissListener { listener.onDismiss() }
        setOnCancelListener { listener.onCancel() }
        show()
    }
}
