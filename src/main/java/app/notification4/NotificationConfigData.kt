/*
 * Holds six localized texts, a title and a subtitle for each of three connection states: disabled,
 * not secure and network unavailable. Each TextData field is marked Contextual, so its serializer
 * must be registered in the serializers module at runtime.
 */
package app.notification4

import app.textdata.TextData
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.notification.domain.NotificationConfigData")
data class NotificationConfigData(
    @SerialName("titleDisabledConnection")
    @Contextual
    val titleDisabled: TextData,
    @SerialName("subtitleDisabledConnection")
    @Contextual
    val subtitleDisabled: TextData,
    @SerialName("titleNotSecureConnection")
    @Contextual
    val titleNotSecure: TextData,
    @SerialName("subtitleNotSecureConnection")
    @Contextual
    val subtitleNotSecure: TextData,
    @SerialName("titleNetworkUnavailable")
    @Contextual
    val titleNetworkUnavailable: TextData,
    @SerialName("subtitleNetworkUnavailable")
    @Contextual
    val subtitleNetworkUnavailable: TextData,
)
