package app.analytics2

import app.support.sdk.SupportSdk

/** The support SDK's tags of the last support ticket: whether it was created, and its subject. */
class Diagnostics(private val supportSdk: SupportSdk) {
    fun recordResult(isTicketCreated: Boolean) {
        supportSdk.addTag("is_ticket_created", isTicketCreated.toString())
    }

    fun recordSubject(subject: String) {
        supportSdk.addTag("ticket_subject", subject)
    }
}
