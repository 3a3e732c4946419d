/*
 * Handles start barriers: each DataKey member defers to a delegate built by
 * ConstraintArraySerializers from the text "createStartBarrier(" and StartBarrierFactory. That
 * factory hands a reference id, the referenced constraints and a dimension to createStartBarrier,
 * which returns the Barrier.
 */
package app.content.serializers

import app.constraint2.ConstraintRef
import app.dynamiccontent.entity.Barrier
import app.dynamiccontent.entity.createStartBarrier
import app.units.DimensionValue
import json.polymorphic.DataKey
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

object StartBarrierSerializer : DataKey<Barrier> {
    /**
     * Built once when the object initializes, so serialName, isValid, descriptor, serialize and
     * deserialize share one delegate.
     */
    private val delegate = ConstraintArraySerializers.createSerializer(
        "createStartBarrier(",
        StartBarrierFactory,
    )

    override val serialName: String get() = delegate.serialName

    override fun isValid(element: JsonElement): Boolean = delegate.isValid(element)

    override fun deserialize(decoder: Decoder) =
        delegate.deserialize(decoder)

    override fun serialize(
        encoder: Encoder,
        value: Barrier,
    ) {
        delegate.serialize(encoder, value)
    }

    override val descriptor get() = delegate.descriptor

    /**
     * Serves as a Function3 for the builder; invoke passes p1 as refId, p2 as refs and p3 as
     * dimension.
     */
    private object StartBarrierFactory : Function3<ConstraintRef, Array<ConstraintRef>, DimensionValue, Barrier> {
        fun create(
            refId: ConstraintRef,
            refs: Array<ConstraintRef>,
            dimension: DimensionValue,
        ) = createStartBarrier(refId, refs, dimension)

        override fun invoke(
            p1: ConstraintRef,
            p2: Array<ConstraintRef>,
            p3: DimensionValue,
        ) = create(p1, p2, p3)
    }
}
