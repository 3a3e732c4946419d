/*
 * Holds two consent-screen settings, an attempt counter and a flag, and converts them to and from
 * a kotlinx.serialization format under the serial names last_attempt_count and
 * should_show_consent_screen. Encoding goes through serialize, which opens a structure and lets
 * writeSelf emit the fields. Decoding reads the fields into locals and sets a bit for each index
 * it sees. It then passes that bit mask to the secondary constructor, which substitutes defaults
 * for the unseen fields. Both fields are optional, so empty input yields 0 and false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package consent

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker

// Serialized by the hand-written GoogleMobileAdsConsentSettingsSerializer below.
data class GoogleMobileAdsConsentSettings(
    val lastAttemptCount: Int = 0,
    val shouldShowConsentScreen: Boolean = false
) {

    // Bits of seen1 mark which fields were read; missing ones fall back to their defaults.
    constructor(
        seen1: Int,
        lastAttemptCount: Int,
        shouldShowConsentScreen: Boolean,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) : this(
        if ((seen1 and 1) == 0) 0 else lastAttemptCount,
        if ((seen1 and 2) == 0) false else shouldShowConsentScreen
    )

    companion object {

        // Returns the single serializer object, so every caller shares one descriptor.
        fun serializer(): KSerializer<GoogleMobileAdsConsentSettings> = GoogleMobileAdsConsentSettingsSerializer

        // Fields holding their default value are written only if the format asks for defaults.
        @JvmStatic
        fun writeSelf(self: GoogleMobileAdsConsentSettings, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // With a format that skips defaults, a count of 0 is omitted and a count of 3 is
            // written.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.lastAttemptCount != 0) {
                output.encodeIntElement(serialDesc, 0, self.lastAttemptCount)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.shouldShowConsentScreen) {
                output.encodeBooleanElement(serialDesc, 1, self.shouldShowConsentScreen)
            }
        }
    }

    object GoogleMobileAdsConsentSettingsSerializer : GeneratedSerializer<GoogleMobileAdsConsentSettings> {

        /**
         * Element indices 0 and 1 here must match the indices used by writeSelf and deserialize;
         * the true flag marks each element optional.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.example.feature.advertising.cmp.impl.data.entity.GoogleMobileAdsConsentSettings", this, 2
        ).apply {
            addElement("last_attempt_count", true)
            addElement("should_show_consent_screen", true)
        }

        /**
         * Array order follows the element indices, giving Int for index 0 and Boolean for index 1.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer, BooleanSerializer)

        override fun deserialize(decoder: Decoder): GoogleMobileAdsConsentSettings {
            val composite = decoder.beginStructure(descriptor)
            var lastAttemptCount: Int
            var shouldShowConsentScreen: Boolean
            var byteMask: Int

            // In sequential mode the decoder supplies both elements in order, so the mask is 3,
            // with both bits set.
            if (composite.decodeSequentially()) {
                lastAttemptCount = composite.decodeIntElement(descriptor, 0)
                shouldShowConsentScreen = composite.decodeBooleanElement(descriptor, 1)
                byteMask = 3
            } else {
                // Otherwise elements may arrive in any order or not at all, so the locals start at
                // the defaults and any index beyond 1 throws.
                byteMask = 0
                var loop = true
                lastAttemptCount = 0
                shouldShowConsentScreen = false
                while (loop) {
                    val index = composite.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> loop = false

                        0 -> {
                            lastAttemptCount = composite.decodeIntElement(descriptor, 0)
                            byteMask = byteMask or 1
                        }

                        1 -> {
                            shouldShowConsentScreen = composite.decodeBooleanElement(descriptor, 1)
                            byteMask = byteMask or 2
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Closes the structure opened above before the object is built.
            composite.endStructure(descriptor)

            // For example, input holding only should_show_consent_screen gives mask 2, so
            // lastAttemptCount becomes 0.
            return GoogleMobileAdsConsentSettings(
                byteMask,
                lastAttemptCount,
                shouldShowConsentScreen,
                null
            )
        }

        /**
         * Opening and closing the structure here brackets the field writes done by writeSelf.
         */
        override fun serialize(encoder: Encoder, value: GoogleMobileAdsConsentSettings) {
            val composite = encoder.beginStructure(descriptor)
            writeSelf(value, composite, descriptor)
            composite.endStructure(descriptor)
        }
    }
}
