/*
 * Update entity whose boolean value is fixed in the entity itself; its toMessage is inherited from
 * the base class.
 */
package app.dynamicstate.deeplink

import app.transform.BooleanParam
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the value is marked Contextual, a BooleanParam serializer must be registered in the
 * serializers module.
 */
@Serializable
@SerialName("com.example.base.dynamiccontent.state.semantics.domain.entity.OnUpdateDynamicStateBooleanValue")
data class OnUpdateDynamicStateBooleanValue(
    override val ref: String,
    @Contextual override val value: BooleanParam
) : DynamicStateValueBase() {
    companion object
}
