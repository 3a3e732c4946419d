/*
 * Builds every barrier serializer from one template. The key carries the barrier's id after a
 * factory-name prefix, and the value lists the referenced constraint items, either as a bare array
 * or as an object with "elements" and an optional "margin". The per-side barrier objects call
 * createSerializer with their prefix and factory. The list of all barrier serializers is plugged
 * into the view-group child serializer.
 */
package app.content.serializers

import app.constraint2.ConstraintLayoutRef
import app.constraint2.ConstraintNames
import app.dynamiccontent.entity.Barrier
import app.dynamiccontent.entity.defaultDimension
import app.units.DimensionValue as Dimension
import arguments.ArgumentParser
import json.polymorphic.newKeyMatcher
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.singleChildDecoder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

object ConstraintArraySerializers {

    /**
     * The barrier serializers join the view-group child's children list in this order.
     */
    val serializers = listOf(
        BarrierSerializer.INSTANCE,
        TopBarrierSerializer,
        BottomBarrierSerializer,
        AbsoluteLeftBarrierSerializer,
        AbsoluteRightBarrierSerializer,
        StartBarrierSerializer,
        EndBarrierSerializer
    )

    fun createSerializer(
        name: String,
        factory: (ConstraintLayoutRef, Array<ConstraintLayoutRef>, Dimension) -> Barrier
    ): PolymorphicJsonSerializer<Barrier> {
        return buildSerializer(name, factory)
    }

    private fun buildSerializer(
        name: String,
        createBarrier: (ConstraintLayoutRef, Array<ConstraintLayoutRef>, Dimension) -> Barrier
    ): PolymorphicJsonSerializer<Barrier> {
        // Array form: the id is parsed with ArgumentParser.parseId and named through
        // ConstraintNames to make the barrier's own ref. The array decodes to the referenced refs,
        // and the margin falls back to defaultDimension(). Any non-array gives null instead of
        // throwing, leaving it to the second decoder.
        val first = { json: Json, id: String, element: JsonElement ->
            // array form: [refs...]
            if (element is JsonArray) {
                createBarrier(
                    ConstraintLayoutRef(ConstraintNames.toName(ArgumentParser.parseId(id))),
                    json.decodeFromJsonElement<List<ConstraintLayoutRef>>(element).toTypedArray(),
                    defaultDimension()
                )
            } else {
                null
            }
        }
        // Object form: any element that is neither an array nor an object ends here with a
        // SerializationException, and so does an object without "elements".
        val second = { json: Json, id: String, element: JsonElement ->
            // object form: {"elements": [...], "margin": ...}
            if (element !is JsonObject) {
                throw SerializationException("Only json objects are supported")
            }
            val elements = element.jsonObject["elements"] ?: throw SerializationException("Missing `elements` data")
            val margin = element.jsonObject["margin"]
            val ref = ConstraintLayoutRef(ConstraintNames.toName(ArgumentParser.parseId(id)))
            val refs = json.decodeFromJsonElement<List<ConstraintLayoutRef>>(elements).toTypedArray()
            val dimension = if (margin != null) json.decodeFromJsonElement<Dimension?>(margin) else null
            createBarrier(ref, refs, dimension ?: defaultDimension())
        }
        // The serial name is the prefix plus "id)", so "createBottomBarrier(" gives
        // "createBottomBarrier(id)". The key matcher is built from the same prefix and ")".
        // Encoding writes {} for every barrier.
        return singleChildDecoder(
            "${name}id)",
            // barriers are written as an empty object
            { _: Json, _: Barrier -> buildJsonObject { } },
            listOf(first, second),
            newKeyMatcher(name, ")")
        )
    }
}
