/*
 * A command that, when its flow is collected, finds the first SessionBase in the session state and
 * passes it the status bar colour and icon flag.
 */
package app.session4

import graphics.Color2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class SetStatusBarColorCmd(
    val color: Color2,
    val isDarkIcons: Boolean
) : ReceiptSink<SessionState> {
    override fun handle(context: SessionState): Flow<Unit> = flow {
        val systemUiController = context.items.firstOrNull { it is SessionBase }
                as SessionBase
        // The flow completes without emitting anything.
        systemUiController.fetch(color, isDarkIcons)
    }
}
