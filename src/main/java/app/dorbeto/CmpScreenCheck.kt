package app.dorbeto

/** A host activity of the multi-device dialog that logs the dialog's analytics events. */
interface CmpScreenCheck {
    fun logEvent(name: String)
}
