/*
 * Holds a serializable dynamic-state value whose handler resolves its link to text and wraps an
 * update command, keyed by ref, into a message.
 */
package app.dynamicstate.deeplink

import app.dynamicstate.UpdateDynamicStateValueFromDeeplinkResultCmd
import app.events5.Msg
import app.textdata.TextData
import app.textdata.toText
import semantics.ConsentStatusProvider
import app.dynamicstate.deeplink.DynamicStateValueBase

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.quarato.base.dynamiccontent.state.semantics.domain.entity.OnUpdateDynamicStateValueFromDeeplinkResult")
data class OnUpdateDynamicStateValueFromDeeplinkResult(
    override val ref: String,
    @kotlinx.serialization.Contextual private val link: TextData,
) : DynamicStateValueBase() {
    override suspend fun ConsentStatusProvider.handle(param: Any?): Msg {
        // param is not read; the message depends only on ref and the link as resolved by toText.
        return app.events5.Msgs.fromMsg(UpdateDynamicStateValueFromDeeplinkResultCmd(ref, toText(link)))
    }
}
