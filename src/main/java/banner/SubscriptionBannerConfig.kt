package banner

import kotlinx.serialization.Contextual
import app.transform.ListObservable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.UriSerializer
import uri.Uri

/**
 * The fixed serial name keeps encoded data readable if the class moves, and Uri fields are encoded
 * through UriSerializer.
 */
@Serializable
@SerialName("com.quarato.feature.subscription.banner.domain.entities.SubscriptionBannerConfig")
data class SubscriptionBannerConfig(
    @Serializable(with = UriSerializer::class)
    val mainContent: Uri,
    // Its conditional value's serializer (app.condition.ConditionalValueSerializer) is not in the build yet.
    @Contextual
    val mainPosition: ListObservable<Position>,
    @Serializable(with = UriSerializer::class)
    val nativeIntAdContent: Uri,
)
