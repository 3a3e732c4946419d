/*
 * A command that, when its returned flow is collected, finds the first SessionBase in the session
 * state and calls sync with the navigation bar settings.
 */
package app.session4

import graphics.Color2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class SetNavigationBarColorCmd(
    val color: Color2,
    val isDarkIcons: Boolean,
    val isNavigationBarContrastEnforced: Boolean
) : ReceiptSink<SessionState> {
    override fun handle(context: SessionState): Flow<Unit> = flow {
        // If no item is a SessionBase, casting the null throws inside the flow; nothing runs until
        // the flow is collected.
        val systemUiController = context.items.firstOrNull { it is SessionBase }
                as SessionBase
        // colour, dark icons, navigation bar contrast enforced
        systemUiController.sync(color, isDarkIcons, isNavigationBarContrastEnforced)
    }
}
