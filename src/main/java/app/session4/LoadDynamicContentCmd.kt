/*
 * Turns a request for one content URI into a single OnDynamicContentLoadedMsg that carries what
 * the session user returns, cast to the content element type.
 */
package app.session4

import app.messages3.OnDynamicContentLoadedMsg
import app.dynamiccontent.entity.Element as ConfigKey
import app.events5.BindingResult
import app.events5.MessageHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import uri.Uri as Uri2

data class LoadDynamicContentCmd(
    val content: Uri2,
) : MessageHandler<BindingResult, Any> {

    override fun handle(binding: BindingResult) = execute(binding as SessionState)

    /**
     * This is a cold flow, so the request runs only when the flow is collected.
     */
    fun execute(session: SessionState): Flow<OnDynamicContentLoadedMsg> = flow {
        emit(
            value = OnDynamicContentLoadedMsg(session.user.request(content) as ConfigKey),
        )
    }
}
