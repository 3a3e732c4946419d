/*
 * Converts MaxInstallVersion conditions to and from text tokens framed by "MaxInstallVersion(" and
 * ")". A WrappedConditionSerializer, built with the two private lambdas, handles the framing and
 * token parsing. Rendering goes through encodeVersion, which serializes the integer with the given
 * Json instance and strips quotes. Parsing hands the inner text to decodeVersion.
 */
package app.serialization6

import conditions.MaxInstallVersion
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import jsonhelpers.QuoteUtil
import app.condition.ConditionToken
import app.condition.ConditionTokenSerializer
import app.condition.WrappedConditionSerializer

/**
 * Serializer for MaxInstallVersion conditions, written as "MaxInstallVersion(<version>)" tokens.
 */
object MaxInstallVersionCodec : ConditionTokenSerializer {
    private val serializer =
        WrappedConditionSerializer(
            "MaxInstallVersion(",
            ")",
            { c: Json, value: MaxInstallVersion -> encodeVersion(c, value) },
            { c: Json, raw: String -> decodeVersion(c, raw) },
        )

    /**
     * The cast throws ClassCastException when value is not a MaxInstallVersion.
     */
    override fun render(
        c: Json,
        value: Any,
    ): String = encodeValue(c, value as MaxInstallVersion)

    /**
     * Parses a MaxInstallVersion token and returns the decoded condition.
     */
    override fun parseCondition(
        c: Json,
        tokenValue: String,
        tokenIndex: Int,
    ): ConditionToken.ConditionValueToken = serializer.parseCondition(c, tokenValue, tokenIndex)

    /**
     * Encodes a MaxInstallVersion condition into a "MaxInstallVersion(...)" token.
     */
    fun encodeValue(
        c: Json,
        value: MaxInstallVersion,
    ): String =
        serializer.render(c, value)

    private fun encodeVersion(
        c: Json,
        value: MaxInstallVersion,
    ): String {
        val versionCode = value.version
        val intSerializer = c.serializersModule.serializer<Int>()
        val versionString = c.encodeToString(intSerializer, versionCode)
        // For version 42 the Int's JSON text is 42, which unquote leaves as 42.
        return QuoteUtil.unquote(versionString)
    }

    private fun decodeVersion(
        c: Json,
        raw: String,
    ): MaxInstallVersion = MaxInstallVersion(raw.toInt())
}
