/*
 * Converts ScreenHeight condition values to and from text shaped as ScreenHeight(...), where the
 * inside is the quoted JSON form of the height's DimensionValue. parseCondition and render both go
 * through one shared WrappedConditionSerializer, built with encodeHeight for writing and an
 * unquote-then-decode lambda for reading.
 */
package app.serial.screen

import app.condition.ConditionToken
import app.condition.ConditionTokenSerializer
import app.condition.WrappedConditionSerializer
import app.units.DimensionValue
import jsonhelpers.QuoteUtil
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import te.ScreenHeight

object ScreenHeightSerializer: ConditionTokenSerializer {

    private val serializer = WrappedConditionSerializer("ScreenHeight(", ")", { json, value ->
        encodeHeight(json, value as ScreenHeight)
    }) { json, content ->
        val unquoted = QuoteUtil.unquote(content)
        // The DimensionValue serializer is looked up in the passed Json's module on each call, so
        // that instance's settings shape the decoding.
        val dimensionSerializer = json.serializersModule.serializer<DimensionValue>()
        val updated = json.decodeFromString(dimensionSerializer, unquoted)
        ScreenHeight(updated)
    }

    override fun parseCondition(
        json: Json,
        strainer: String,
        declaredId: Int
    ): ConditionToken.ConditionValueToken {
        return serializer.parseCondition(json, strainer, declaredId)
    }

    fun encodeValue(json: Json, value: ScreenHeight): String {
        return serializer.render(json, value)
    }

    private fun encodeHeight(
        json: Json,
        screenHeight: ScreenHeight
    ): String {
        val dimensionSerializer = json.serializersModule.serializer<DimensionValue>()
        val updated = json.encodeToString(dimensionSerializer, screenHeight.value)
        return QuoteUtil.quote(updated)
    }

    override fun render(
        json: Json,
        target: Any
    ): String {
        // The unchecked cast throws ClassCastException for any target that is not a ScreenHeight.
        return encodeValue(json, target as ScreenHeight)
    }
}
