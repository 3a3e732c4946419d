/*
 * Update entity that holds only ref and takes its text from the param given to toMessage, so one
 * serialized entity can apply any caller-supplied value.
 */
package app.dynamicstate.deeplink

import app.state.OnUpdateDynamicStateValueMsg as UpdateDynamicStateMessage
import app.textdata.TextData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semantics.ConsentStatusProvider
import semantics.SemanticsValue

@Serializable
@SerialName("com.example.base.dynamiccontent.state.semantics.domain.entity.OnUpdateDynamicStateTextValueFromParam")
data class OnUpdateDynamicStateTextValueFromParam(
    val ref: String
) : SemanticsValue() {
    /**
     * Any param that is not a TextData makes require throw IllegalArgumentException before a
     * message is built.
     */
    override suspend fun toMessage(provider: ConsentStatusProvider, param: Any): Any? {
        require(param is TextData)

        return UpdateDynamicStateMessage(ref, param)
    }

    companion object
}
