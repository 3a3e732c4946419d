/*
 * Serializes any SemanticsBase property by dispatching to one of six per-property serializers
 * under the discriminator "SemanticsProperty". Decoding chooses among the keys list, and encoding
 * picks a serializer from the value's runtime type through SemanticsPropertyResolver.
 */
package app.serialization2

import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import semantics.ContentDescription
import semantics.Hidden
import semantics.OnClick
import semantics.Optional
import semantics.Role
import semantics.SemanticsBase
import semantics.Tooltip

object SemanticsPropertySerializer : KSerializer<SemanticsBase> {

    /**
     * A new property type needs its serializer both in keys, for decoding, and in the resolver,
     * for encoding.
     */
    private val serializer =
        PolymorphicJsonSerializer<SemanticsBase>(
            discriminatorValue = "SemanticsProperty",
            keys = listOf(
                ContentDescriptionSerializer,
                HiddenSerializer,
                OnClickSerializer,
                OptionalSerializer,
                RoleSerializer,
                TooltipSerializer,
            ),
            keySelector = { SemanticsPropertyResolver(it) },
        )

    fun encodeProperty(encoder: Encoder, property: SemanticsBase) {
        serializer.serialize(encoder, property)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): SemanticsBase {
        return serializer.deserialize(decoder) as SemanticsBase
    }

    override fun serialize(encoder: Encoder, value: SemanticsBase) {
        encodeProperty(encoder, value)
    }

    private object SemanticsPropertyResolver : (SemanticsBase) -> KSerializer<out SemanticsBase> {
        /**
         * The when has no else branch, so it compiles only while every SemanticsBase subtype is
         * covered, and adding a subtype forces a new branch here. Hidden is matched by equality as
         * a single instance.
         */
        override fun invoke(property: SemanticsBase): KSerializer<out SemanticsBase> = when (property) {
            is OnClick -> OnClickSerializer
            is Optional -> OptionalSerializer
            is Tooltip -> TooltipSerializer
            is ContentDescription -> ContentDescriptionSerializer
            Hidden -> HiddenSerializer
            is Role -> RoleSerializer
        }
    }
}
