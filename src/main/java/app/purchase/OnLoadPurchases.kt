/*
 * Serializable startup step that turns into a message wrapping a command to load purchases. Unlike
 * the product-details step, it carries no inputs beyond its success and error factories, both
 * resolved against the scope and param given to toMessage.
 */
package app.purchase

import app.cmd.LoadPurchasesCmd
import app.events5.Msg as MessageEvent
import app.events5.MessageFunction
import app.events5.Msgs
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semantics.ConsentStatusProvider
import semantics.NoOp as EmptyMsgFactory
import semantics.MsgFactory
import semantics.SemanticsValue as StartupFlow

/**
 * The explicit SerialName keeps the serialized type name stable across renames or moves.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.purchase.semantics.domain.entity.OnLoadPurchases")
data class OnLoadPurchases(
    @Contextual private val onSuccess: MsgFactory = EmptyMsgFactory,
    @Contextual private val onError: MsgFactory = EmptyMsgFactory,
) : StartupFlow() {
    /**
     * A factory producing anything but a MessageFunction throws ClassCastException at this cast.
     */
    override suspend fun toMessage(scope: ConsentStatusProvider, param: Any): MessageEvent =
        Msgs.fromMsg(
            LoadPurchasesCmd(
                onSuccess = onSuccess.create(scope, param) as MessageFunction<*>,
                onError = onError.create(scope, param) as MessageFunction<*>,
            )
        )
}
