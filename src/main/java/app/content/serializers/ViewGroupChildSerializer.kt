/*
 * Serializes any view-group child by delegating to one polymorphic serializer built from the
 * effect, barrier, chain, label, include, collection and view serializers. Decoding offers each
 * entry to that children list, and encoding picks a serializer by the child's runtime type. The
 * include serializer is the only piece made per instance: it is passed in directly or built from a
 * link function.
 */
package app.content.serializers

import app.dynamiccontent.entity.Barrier
import app.dynamiccontent.entity.Chain
import app.dynamiccontent.entity.Collection
import app.dynamiccontent.entity.ContentElement
import app.dynamiccontent.entity.Effect
import app.dynamiccontent.entity.Include
import app.dynamiccontent.entity.Label
import app.dynamiccontent.entity.View
import app.dynamiccontent.entity.ViewGroupChild
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ViewGroupChildSerializer(
    includeSerializer: IncludeSerializer,
) : KSerializer<ViewGroupChild> {

    /**
     * Builds the IncludeSerializer from the given link function.
     */
    constructor(link: (ContentElement) -> KSerializer<ContentElement>) : this(
        IncludeSerializer(link)
    )

    /**
     * This must stay a getter because serializer is declared below it. An initializer here would
     * run first and read null during construction.
     */
    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    /**
     * The children are the effect, barrier and chain lists flattened, followed by label, include,
     * collection and view, in that order. For encoding, every Barrier goes to BarrierSerializer
     * and every Effect to the effect serializer, whichever child decoded it.
     */
    private val serializer: PolymorphicJsonSerializer<ViewGroupChild> = PolymorphicJsonSerializer(
        serialName = "ViewGroupChild",
        children = listOf(
            LaunchedEffectSerializers.effectSerializers,
            ConstraintArraySerializers.serializers,
            ChainSerializers.chainSerializers
        ).flatten() + listOf(
            LabelSerializer,
            includeSerializer,
            CollectionSerializers.collectionSerializer,
            ViewSerializer
        ),
        descriptorSelector = { element: ViewGroupChild ->
            when (element) {
                is Label -> LabelSerializer
                is Barrier -> BarrierSerializer
                is Chain -> ChainSerializers.chainSerializer
                is Collection -> CollectionSerializers.collectionSerializer
                is Effect -> LaunchedEffectSerializers.effectSerializer
                is Include -> includeSerializer
                is View -> ViewSerializer
            }
        }
    )

    fun encodeViewGroupChild(encoder: Encoder, value: ViewGroupChild) {
        serializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ViewGroupChild {
        return serializer.deserialize(decoder)
    }

    override fun serialize(encoder: Encoder, value: ViewGroupChild) {
        encodeViewGroupChild(encoder, value)
    }
}
