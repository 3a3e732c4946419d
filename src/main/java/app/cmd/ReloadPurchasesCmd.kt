/*
 * Reloads purchases by taking the first ScreenState among the session items, calling its style()
 * and emitting exactly one message, onSuccess or onError.
 */
package app.cmd

import app.events5.Msg as Message
import app.session4.SessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.logE
import app.cmd.ScreenState as DynamicContentPurchaseCmdContext

data class ReloadPurchasesCmd(
    val onSuccess: Message,
    val onError: Message,
) : Effect<SessionState> {
    override fun handle(session: SessionState): Flow<Message> {
        // A ScreenState must be present, since with none firstOrNull gives null and the non-null
        // cast throws.
        val context = session.items
            .firstOrNull { DynamicContentPurchaseCmdContext::class.isInstance(it) } as DynamicContentPurchaseCmdContext
        return reload(context)
    }

    private fun reload(context: DynamicContentPurchaseCmdContext): Flow<Message> {
        return flow {
            // A failed Result is logged before it maps to onError.
            context.style()
                .onFailure { logE(it) { null } }
                .map { onSuccess }
                .getOrElse { onError }
                .let { msg ->
                    emit(msg)
                }
        }
    }
}
