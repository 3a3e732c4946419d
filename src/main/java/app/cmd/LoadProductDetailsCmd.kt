/*
 * Effect that asks a screen's config to load details for the product ids and reports the outcome
 * as one of two messages. handle casts the binding result to SessionState, execute picks the
 * screen, and buildFlow returns a cold flow that runs the load only when collected.
 */
package app.cmd

import app.events5.BindingResult
import app.events5.Msg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogLevel
import logging.log
import logging.tag
import app.session4.SessionState

data class LoadProductDetailsCmd(
    val products: List<String>,
    val onSuccess: Msg,
    val onError: Msg,
) : Effect<BindingResult> {

    override fun handle(bindingResult: BindingResult): Flow<Msg> =
        execute(sessionState = bindingResult as SessionState)

    /**
     * The session must hold a ScreenState among its items, and the first one found is used.
     */
    fun execute(sessionState: SessionState): Flow<Msg> =
        (sessionState.items.firstOrNull { item ->
            item is ScreenState
        } as ScreenState)
            .let { dynamicContentCmdContext ->
                buildFlow(screen = dynamicContentCmdContext)
            }

    private fun buildFlow(
        screen: ScreenState,
    ): Flow<Msg> = flow {

        // An empty products list calls loadDetails with no ids.
        screen.config.loadDetails(products.toTypedArray()).apply {
            exceptionOrNull()?.also { throwable ->
                this@flow.log(LogLevel.ERROR) {
                    tag({ null }, throwable)
                }
            }

            // A successful result maps to onSuccess and a failed one to onError, so exactly one
            // message is emitted; a failure is also logged at ERROR first.
            map { onSuccess }.getOrElse { onError }.let { message ->
                emit(message)
            }
        }
    }
}
