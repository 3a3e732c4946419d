/*
 * Builds a Koin module that exposes BannerSource twice: as a singleton TaggedRequest qualified by
 * a key from BannerSource's class, with a value trigger for a FeatureConfig of
 * SubscriptionBannerConfig and a lambda building a default config, and directly under Settings.
 * Both definitions use the same BannerSource value.
 */
package app.di7

import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2 as Settings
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

// The banner keys (getBannersKey, getSharedBannersKey) are in DynamicContentKeys.kt.

fun createBannerModule(): Module {
    return module {
        val bannerSource = BannerSource
        // Built once when the module is created and captured by the trigger below, rather than
        // rebuilt each time the singleton is created.
        val serializer = FeatureConfig.serializer(SubscriptionBannerConfig.serializer())
        single(ClassKeys.keyOf(bannerSource::class)) {
            TaggedRequest(bannerSource.id, TriggerKind.ValueTrigger(serializer)) {
                // Default value: the state starts at false, both URIs are Uri2.empty, and the list
                // holds one entry per slot, TOP then BOTTOM.
                FeatureConfig(
                    StateFactory.create(false),
                    SubscriptionBannerConfig(
                        Uri2.empty,
                        // Top slot gets a fixed 700 height, bottom slot is left as is
                        ListObservable(
                            listOf(
                                ItemFactory.indexed(Position.TOP, ContentValue(Dp(700f))),
                                ItemFactory.indexed(Position.BOTTOM, IdentityTransform),
                            )
                        ),
                        Uri2.empty,
                    ),
                )
            }
        } bind TaggedRequest::class
        single { bannerSource } bind Settings::class
        // The two banner keys' maps are bound in dynamicContentKeysModule (DynamicContentKeys.kt).
    }
}
