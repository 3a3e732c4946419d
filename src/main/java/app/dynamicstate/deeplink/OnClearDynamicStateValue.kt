/*
 * Serializable entity that, as a message, clears the dynamic state entry named by ref.
 */
package app.dynamicstate.deeplink

import app.state.OnClearDynamicStateValueMsg as ClearDynamicStateMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semantics.ConsentStatusProvider
import semantics.SemanticsValue

@Serializable
@SerialName("com.example.base.dynamiccontent.state.semantics.domain.entity.OnClearDynamicStateValue")
data class OnClearDynamicStateValue(
    val ref: String
): SemanticsValue() {
    /**
     * The provider and param are ignored, so the same ref always yields an equal clear message.
     */
    override suspend fun toMessage(provider: ConsentStatusProvider, param: Any): Any? {
        return ClearDynamicStateMessage(ref)
    }

    companion object
}
