package app.di7

import app.config.StringValue
import app.dynamiccontent.BindingHelpers
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings
import app.layout.ContentValue
import app.dispatch2.ClassKeys
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.IdentityTransform
import app.transform.ItemFactory
import app.transform.ListObservable
import app.transform.StateFactory
import app.units.Dp
import banner.BannerSource
import banner.Position
import banner.SubscriptionBannerConfig
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import uri.Uri as Uri2

private val bannersKey = StringValue.of("dynamic_content_subscription_banners")

private val sharedBannersKey = StringValue.of("dynamic_content_subscription_banners_shared")

fun getBannersKey(): String {
    return bannersKey
}

fun getSharedBannersKey(): String {
    return sharedBannersKey
}

fun createBannerModule(): Module {
    return module {
        val bannerSource = BannerSource
        val serializer = FeatureConfig.serializer(SubscriptionBannerConfig.serializer())
        // Registered under the key for BannerSource's class and also bound as TaggedRequest, so
        // both lookups return this one instance.
        single(ClassKeys.keyOf(bannerSource::class)) {
            // The value trigger decodes with serializer; the lambda builds a config with the state
            // false and both URIs empty.
            TaggedRequest(bannerSource.id, TriggerKind.ValueTrigger(serializer)) {
                FeatureConfig(
                    StateFactory.create(false),
                    SubscriptionBannerConfig(
                        Uri2.empty,
                        // Top slot gets a fixed 700 height, bottom slot is left as is
                        ListObservable(
                            listOf(
                                ItemFactory.of(Position.TOP, ContentValue(Dp.of(700))),
                                ItemFactory.of(Position.BOTTOM, IdentityTransform),
                            )
                        ),
                        Uri2.empty,
                    ),
                )
            }
        } bind TaggedRequest::class
        // The same BannerSource object is also exposed as Settings.
        single { bannerSource } bind Settings::class
        // Both banner keys are bound with an empty map as their value.
        BindingHelpers.bind(this, getBannersKey()) { emptyMap() }
        BindingHelpers.bind(this, getSharedBannersKey()) { emptyMap() }
    }
}
