/*
 * Reads and writes ScreenWidth conditions as ScreenWidth(...) text whose body is a quoted JSON
 * DimensionValue. One WrappedConditionSerializer handles both directions: encodeWidth renders the
 * value, and the trailing lambda unquotes the body, decodes the DimensionValue and wraps it in a
 * new ScreenWidth.
 */
package app.serial.screen

import app.condition.ConditionToken
import app.condition.ConditionTokenSerializer
import app.condition.WrappedConditionSerializer
import app.units.DimensionValue
import jsonhelpers.QuoteUtil
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import te.ScreenWidth

object ScreenWidthSerializer: ConditionTokenSerializer {
    private val serializer = WrappedConditionSerializer("ScreenWidth(", ")", { json, value ->
        encodeWidth(json, value as ScreenWidth)
    }) { json, content ->
        val unquoted = QuoteUtil.unquote(content)
        val dimensionSerializer = json.serializersModule.serializer<DimensionValue>()
        val updated = json.decodeFromString(dimensionSerializer, unquoted)
        ScreenWidth(updated)
    }

    override fun parseCondition(
        json: Json,
        strainer: String,
        declaredId: Int
    ): ConditionToken.ConditionValueToken {
        return serializer.parseCondition(json, strainer, declaredId)
    }

    fun encodeValue(json: Json, value: ScreenWidth): String {
        return serializer.render(json, value)
    }

    private fun encodeWidth(
        json: Json,
        screenWidth: ScreenWidth
    ): String {
        val dimensionSerializer = json.serializersModule.serializer<DimensionValue>()
        val updated = json.encodeToString(dimensionSerializer, screenWidth.value)
        // The quote added here pairs with the unquote the read lambda applies before decoding.
        return QuoteUtil.quote(updated)
    }

    override fun render(
        json: Json,
        target: Any
    ): String {
        // Casting with as throws ClassCastException when the target is any type other than
        // ScreenWidth.
        return encodeValue(json, target as ScreenWidth)
    }
}
