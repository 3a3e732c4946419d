/*
 * Describes, as serializable data, a startup step that reloads purchases: converting it to a
 * message builds both follow-up messages and passes them to a reload command wrapped as one
 * message.
 */
package app.purchase

import app.cmd.ReloadPurchasesCmd
import app.events5.Msg
import app.events5.Msgs
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semantics.NoOp as EmptyMsgFactory
import semantics.MsgFactory
import semantics.ConsentStatusProvider as MsgProvider
import semantics.SemanticsValue as StartupFlow

/**
 * Data under this fixed serial name decodes into this class; both factories are contextual, so
 * serializers must be registered for them, and absent fields become EmptyMsgFactory.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.purchase.semantics.domain.entity.OnReloadPurchases")
data class OnReloadPurchases(
    @Contextual
    val onSuccess: MsgFactory = EmptyMsgFactory,
    @Contextual
    val onError: MsgFactory = EmptyMsgFactory,
) : StartupFlow() {
    // Resolves both message factories first, then wraps their results in a reload command.
    override suspend fun toMessage(
        provider: MsgProvider, context: Any
    ): Msg {
        return Msgs.fromMsg(
            ReloadPurchasesCmd(
                onSuccess = onSuccess.create(provider, context),
                onError = onError.create(provider, context)
            )
        )
    }
}
