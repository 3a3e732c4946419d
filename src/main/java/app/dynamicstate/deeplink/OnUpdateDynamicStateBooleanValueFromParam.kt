/*
 * Update entity that holds only ref and takes its boolean from the param given to toMessage, so
 * one serialized entity can apply any caller-supplied value.
 */
package app.dynamicstate.deeplink

import app.state.OnUpdateDynamicStateValueMsg as UpdateDynamicStateMessage
import app.transform.BooleanParam
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semantics.ConsentStatusProvider
import semantics.SemanticsValue

@Serializable
@SerialName("com.example.base.dynamiccontent.state.semantics.domain.entity.OnUpdateDynamicStateBooleanValueFromParam")
data class OnUpdateDynamicStateBooleanValueFromParam(
    val ref: String
) : SemanticsValue() {
    override suspend fun toMessage(provider: ConsentStatusProvider, param: Any): Any? {
        // Any param that is not a BooleanParam makes require throw IllegalArgumentException before
        // a message is built.
        require(param is BooleanParam)

        return UpdateDynamicStateMessage(ref, param)
    }

    companion object
}
