/*
 * Serializable startup step that turns into a message wrapping a command to load details for a
 * list of products. Each product text and both callback factories are resolved against the same
 * scope and param given to toMessage, so they all see one context.
 */
package app.purchase

import app.cmd.LoadProductDetailsCmd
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
import app.textdata.TextData
import app.textdata.toText

/**
 * The explicit SerialName fixes the serialized type name, so renaming or moving this class leaves
 * stored data readable.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.purchase.semantics.domain.entity.OnLoadProductDetails")
data class OnLoadProductDetails(
    private val products: List<@Contextual TextData>,
    @Contextual private val onSuccess: MsgFactory = EmptyMsgFactory,
    @Contextual private val onError: MsgFactory = EmptyMsgFactory,
) : StartupFlow() {
    /**
     * Any factory result that is not a MessageFunction fails the cast with ClassCastException
     * here.
     */
    override suspend fun toMessage(scope: ConsentStatusProvider, param: Any): MessageEvent =
        Msgs.fromMsg(
            LoadProductDetailsCmd(
                products = products.map { scope.toText(it) },
                onSuccess = onSuccess.create(scope, param) as MessageFunction<*>,
                onError = onError.create(scope, param) as MessageFunction<*>,
            )
        )
}
