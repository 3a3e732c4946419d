package app.serialization4

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import locale.Locale

/**
 * A locale written as a language tag: language, then the script and the country when set
 * ("en", "en-US", "sr-Latn-RS"). An underscore also separates the parts when reading.
 */
object LocaleSerializer : KSerializer<Locale> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("locale.Locale", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Locale) =
        encoder.encodeString(listOf(value.language, value.script, value.country).filter { it.isNotEmpty() }.joinToString("-"))

    override fun deserialize(decoder: Decoder): Locale {
        val tag = java.util.Locale.forLanguageTag(decoder.decodeString().replace('_', '-'))
        return Locale(language = tag.language, country = tag.country, script = tag.script)
    }
}
