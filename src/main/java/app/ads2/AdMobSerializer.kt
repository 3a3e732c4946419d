/*
 * Converts an AdMobPlacementConfig to and from JSON shaped as an "admob" object holding a
 * "placements" array, where each entry pairs an ad type "name" with its "units" list. Serializing
 * builds one placement per ad type in a fixed order and wraps the array in the "admob" and root
 * objects. Deserializing walks that array and copies each decoded unit list into the matching
 * config field. Both directions work only with kotlinx JSON encoders and decoders and throw
 * SerializationException for any other kind.
 */
package app.ads2

import app.advertising.AdMobPlacementConfig
import app.advertising.AdType2 as AdType
import app.advertising.AdUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class AdMobSerializer : KSerializer<AdMobPlacementConfig> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("admob")

    /**
     * The type and each unit are encoded through the encoder's own Json instance, so that
     * instance's configuration applies to them.
     */
    private fun encodePlacement(units: List<AdUnit>, type: AdType, encoder: JsonEncoder): JsonObject =
        buildJsonObject {
            put("name", encoder.json.encodeToJsonElement(type))
            put("units", buildJsonArray {
                units.forEach { add(encoder.json.encodeToJsonElement(it)) }
            })
        }

    /**
     * Always emits four placements, one per config list, even when a list is empty.
     */
    private fun encodePlacements(
        encoder: JsonEncoder, config: AdMobPlacementConfig
    ): JsonArray = listOf(
        AdType.FULLSCREEN_AD to config.fullScreenAds,
        AdType.NATIVE_BANNER_AD to config.nativeBannerAds,
        AdType.BANNER_AD to config.bannerAds,
        AdType.APP_OPEN_AD to config.appOpenAds,
    ).map { (type, units) -> encodePlacement(units, type, encoder) }.let(::JsonArray)

    override fun deserialize(decoder: Decoder): AdMobPlacementConfig {
        if (decoder is JsonDecoder) {
            val root = (decoder.decodeJsonElement() as? JsonObject)
                ?: throw SerializationException("Only json objects are supported")
            // The root must have exactly one key, so "admob" next to any other key is rejected. A
            // single key other than "admob" yields the empty config built below.
            if (root.size != 1) throw SerializationException("Only single child supported")
            root.entries.single()
            // All lists start empty, so ad types absent from the input stay empty.
            var config = AdMobPlacementConfig(
                fullScreenAds = listOf(),
                nativeBannerAds = listOf(),
                bannerAds = listOf(),
                appOpenAds = listOf()
            )

            // A placement without a name is skipped, and one without units sets its list empty. If
            // a type appears twice, the later entry replaces the earlier one.
            root["admob"]?.jsonObject?.get("placements")?.jsonArray?.forEach { rawPlacement ->
                val type = with(decoder.json) {
                    rawPlacement.jsonObject["name"]?.let {
                        decodeFromJsonElement<AdType>(it)
                    }
                } ?: return@forEach
                val units = with(decoder.json) {
                    rawPlacement.jsonObject["units"]?.let {
                        decodeFromJsonElement<List<AdUnit>>(it)
                    }
                } ?: listOf()
                config = when (type) {
                    AdType.FULLSCREEN_AD -> config.copy(fullScreenAds = units)
                    AdType.NATIVE_BANNER_AD -> config.copy(nativeBannerAds = units)
                    AdType.BANNER_AD -> config.copy(bannerAds = units)
                    AdType.APP_OPEN_AD -> config.copy(appOpenAds = units)
                }
            }
            return config
        }
        throw SerializationException("This class can be loaded only by JSON")
    }

    fun writeConfig(encoder: Encoder, config: AdMobPlacementConfig) {
        if (encoder is JsonEncoder) {
            val placements = encodePlacements(encoder, config)
            val admob = JsonObject(mapOf("placements" to placements))
            val root = JsonObject(mapOf("admob" to admob))
            encoder.encodeJsonElement(root)
        } else {
            throw SerializationException("This class can be loaded only by JSON")
        }

    }

    override fun serialize(encoder: Encoder, value: AdMobPlacementConfig) = writeConfig(encoder, value)

    private companion object
}
