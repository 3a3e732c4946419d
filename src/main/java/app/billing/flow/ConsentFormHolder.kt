/*
 * Keeps the most recently loaded UMP consent form in a mutable field: setListener stores it,
 * getListener returns it, and connect drops it so later reads return null.
 */
package app.billing.flow

import com.google.android.ump.ConsentForm
import logging.LogLevel2
import logging.LogMessage
import logging.log

internal class ConsentFormHolder : BillingClientHolder {

    var form: ConsentForm? = null

    override fun setListener(listener: ConsentForm) {
        log(LogLevel2.DEBUG) { LogMessage.Text("saving consent form") }
        form = listener
    }

    override fun getListener(): ConsentForm? = form

    override fun connect() {
        log(LogLevel2.DEBUG) { LogMessage.Text("clearing consent form") }
        form = null
    }
}
