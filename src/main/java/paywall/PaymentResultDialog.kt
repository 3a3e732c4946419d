package paywall

import android.app.Activity
import android.widget.TextView
import com.free.vpn.R
import dialogs.BaseDialog

/** The result of a finished purchase: the subscription is active. A tap anywhere closes it. */
class PaymentResultDialog private constructor(activity: Activity) : BaseDialog(activity) {

    init {
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        setContentView(TextView(activity).apply {
            setText(R.string.payment_success)
            setPadding(padding, padding, padding, padding)
            setOnClickListener { dismiss() }
        })
        setCanceledOnTouchOutside(true)
    }

    companion object {
        fun show(activity: Activity) = PaymentResultDialog(activity).apply { show() }
    }
}
