/*
 * Effect that loads the layout of the session's first ScreenState and emits onSuccess or onError
 * depending on whether that load succeeded. The path is handle, then execute, then buildFlow, and
 * the flow does the work only when collected.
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

data class LoadPurchasesCmd(
    val onSuccess: Msg,
    val onError: Msg,
) : Effect<BindingResult> {

    override fun handle(bindingResult: BindingResult): Flow<Msg> =
        execute(sessionState = bindingResult as SessionState)

    fun execute(sessionState: SessionState): Flow<Msg> =
        (sessionState.items.firstOrNull { item ->
            item is ScreenState
        } as ScreenState)
            .let { dynamicContentCmdContext ->
                buildFlow(screen = dynamicContentCmdContext)
            }

    private fun buildFlow(
        screen: ScreenState
    ): Flow<Msg> = flow {

        // The layout value itself is discarded; only success or failure decides the emitted
        // message.
        screen.layout().apply {
            exceptionOrNull()?.also { throwable ->
                this@flow.log(LogLevel.ERROR) {
                    tag({ null }, throwable)
                }
            }

            map { onSuccess }.getOrElse { onError }.let { message ->
                emit(message)
            }
        }
    }
}
