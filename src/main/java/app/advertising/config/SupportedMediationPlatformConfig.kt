/*
 * Serializable config holding an observable list of supported mediation platforms; the list needs
 * a contextual serializer registered in the serializers module used for encoding and decoding.
 */
package app.advertising.config

import app.advertising.SupportedMediationPlatform
import app.transform.ListObservable
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.feature.SupportedMediationPlatformConfig")
data class SupportedMediationPlatformConfig(
    @Contextual
    val supportedMediationPlatform: ListObservable<SupportedMediationPlatform>
)
