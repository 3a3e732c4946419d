package app.di7

import app.dynamiccontent.bindTaggedRequest
import org.koin.core.module.Module
import org.koin.dsl.module

// Moved out of SubscriptionBannerModule.kt: the remote config's dynamic content maps (content id ->
// content) that the subscription banners read.

private val bannersKey = "dynamic_content_subscription_banners"

private val sharedBannersKey = "dynamic_content_subscription_banners_shared"

fun getBannersKey(): String {
    return bannersKey
}

fun getSharedBannersKey(): String {
    return sharedBannersKey
}

fun dynamicContentKeysModule(): Module = module {
    // Both banner keys are bound with an empty map as their value.
    bindTaggedRequest(getBannersKey()) { emptyMap() }
    bindTaggedRequest(getSharedBannersKey()) { emptyMap() }
}
