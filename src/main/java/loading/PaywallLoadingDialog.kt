package loading

import android.content.Context
import android.widget.ProgressBar
import dialog.BaseDialog

/** The progress dialog shown while a purchase made in the paywall is being finished. */
class PaywallLoadingDialog private constructor(context: Context) : BaseDialog(context) {

    init {
        setContentView(ProgressBar(context))
    }

    companion object {
        fun create(context: Context) = PaywallLoadingDialog(context)
    }
}
