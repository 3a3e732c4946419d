/*
 * Converts purposes to and from a single JSON string holding their name; this is the format the
 * @Serializable annotation attaches to DataProcessingPurpose, and toMinifiedJson uses it. Decoding
 * is strict: only the five exact names are accepted and anything else raises
 * SerializationException, whereas fromName falls back to Analytics.
 */
package io.fenteno.models.privacy

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DataProcessingPurposeSerializer : KSerializer<DataProcessingPurpose> {
    /**
     * A primitive STRING descriptor makes each purpose encode as a bare JSON string such as
     * "analytics", not as an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PrivacyFeature", PrimitiveKind.STRING)
    
    override fun deserialize(decoder: Decoder): DataProcessingPurpose {
        // Case-sensitive match against each name; "Analytics" or "third-party-integrations"
        // throws, with the offending text in the message.
        return when (val string = decoder.decodeString()) {
            DataProcessingPurpose.Analytics.name -> DataProcessingPurpose.Analytics
            DataProcessingPurpose.IdentifiedAnalytics.name -> DataProcessingPurpose.IdentifiedAnalytics
            DataProcessingPurpose.Campaigns.name -> DataProcessingPurpose.Campaigns
            DataProcessingPurpose.Personalization.name -> DataProcessingPurpose.Personalization
            DataProcessingPurpose.ThirdPartyIntegrations.name -> DataProcessingPurpose.ThirdPartyIntegrations
            else -> throw SerializationException("Unknown PrivacyFeature: $string")
        }
    }
    

    override fun serialize(encoder: Encoder, value: DataProcessingPurpose) {
        // Exhaustive when over the sealed subtypes; it yields the same string as value.name, so
        // encoding and decoding round-trip for all five purposes.
        val string = when(value) {
            DataProcessingPurpose.Analytics -> DataProcessingPurpose.Analytics.name
            DataProcessingPurpose.IdentifiedAnalytics -> DataProcessingPurpose.IdentifiedAnalytics.name
            DataProcessingPurpose.Campaigns -> DataProcessingPurpose.Campaigns.name
            DataProcessingPurpose.Personalization -> DataProcessingPurpose.Personalization.name
            DataProcessingPurpose.ThirdPartyIntegrations -> DataProcessingPurpose.ThirdPartyIntegrations.name
        }
        encoder.encodeString(string)
    }
}
