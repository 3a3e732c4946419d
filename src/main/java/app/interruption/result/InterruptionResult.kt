package app.interruption.result

/** Whether a drop of the connection is still to be handled (a reconnect), or was handled. */
enum class InterruptionResult { SHOULD_HANDLE, HANDLED }
