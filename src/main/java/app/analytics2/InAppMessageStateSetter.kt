package app.analytics2

/** Pauses (true) or lets show (false) the in-app messages. */
fun interface InAppMessageStateSetter {
    operator fun invoke(paused: Boolean)
}
