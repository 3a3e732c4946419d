package app.dialog.flow

import kotlinx.coroutines.flow.Flow

/** Whether an answer to the connect button's notification permission prompt is to be left unhandled. */
fun interface DialogFlowProvider {
    operator fun invoke(): Flow<Boolean>
}
