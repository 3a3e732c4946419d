/*
 * Serializable banner settings with two content URIs, each encoded through UriSerializer, and an
 * observable placement.
 */
package banner

import app.transform.Observable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.UriSerializer
import uri.Uri

/**
 * The fixed serial name keeps the encoded type name independent of this Kotlin package.
 */
@Serializable
@SerialName("com.quarato.feature.subscription.banner.domain.entities.SubscriptionBannerConfig")
data class SubscriptionBannerConfig(
    @Serializable(with = UriSerializer::class)
    val mainContent: Uri,
    val mainPosition: Observable<Position>,
    @Serializable(with = UriSerializer::class)
    val nativeIntAdContent: Uri,
)
