/*
 * Update entity whose text value is fixed in the entity itself; its toMessage is inherited from
 * the base class.
 */
package app.dynamicstate.deeplink

import app.textdata.TextData
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the value is marked Contextual, a TextData serializer must be registered in the
 * serializers module.
 */
@Serializable
@SerialName("com.example.base.dynamiccontent.state.semantics.domain.entity.OnUpdateDynamicStateTextValue")
data class OnUpdateDynamicStateTextValue(
    override val ref: String,
    @Contextual override val value: TextData
) : DynamicStateValueBase() {
    companion object
}
