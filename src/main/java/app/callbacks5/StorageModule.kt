/*
 * Registers two remote feature toggles in Koin, each in the same three steps. First comes a
 * TaggedRequest singleton keyed by the feature's class key and also bound as TaggedRequest. Next
 * the feature object itself is registered as a singleton bound to Settings2. Last,
 * FeatureRegistrar gets an entry with a cached default and a JSON store. The first toggle carries
 * an AdMobFetchingSourcesConfig and the second a list of mediation platforms, and both default to
 * disabled.
 */
package app.callbacks5

import app.advertising.AbTestFeature
import app.advertising.AdMobFetchingSourcesConfig
import app.advertising.SupportedMediationPlatform
import app.advertising.keys.AdPlatformKey
import app.advertising.config.SupportedMediationPlatformConfig
import app.advertising.config.VpnMediationSwitchKey
import cache.Cache
import app.cache.JsonStore
import app.di.features2.FeatureRegistrar
import app.dispatch2.ClassKeys
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import actions.CloseAction
import app.tags.TaggedRequest
import app.tags.TriggerKind
import kotlinx.datetime.Clock
import app.transform.Combinators
import app.transform.IdentityTransform
import app.transform.ItemFactory
import app.transform.ListObservable
import app.transform.StateFactory
import condition.base.Country as Service2
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * Being a (Module) -> Unit, the object can be passed wherever a module installer function is
 * expected; invoking it only delegates.
 */
object StorageModule : (Module) -> Unit {
    override fun invoke(builder: Module) {
        defineStorageModule(builder)
    }

    private fun defineStorageModule(builder: Module) {
        // --- AbTestFeature ---
        val abTestBase = AbTestFeature.INSTANCE
        // One serializer serves both the request trigger and the JSON store, so remote values and
        // cached entries share the FeatureConfig<AdMobFetchingSourcesConfig> shape.
        val abTestFeatureConfigSerializer = FeatureConfig.serializer(AdMobFetchingSourcesConfig.serializer())
        // The class key is used as the Koin qualifier, which keeps this definition apart from the
        // VPN request that is also bound as TaggedRequest.
        val abTestKey = ClassKeys.keyOf(abTestBase::class)

        builder.single(abTestKey) {
            TaggedRequest(
                abTestBase.id,
                TriggerKind.ValueTrigger(abTestFeatureConfigSerializer)
            ) {
                // This is the fallback config for the request. It must match the default
                // passed to FeatureRegistrar.register below, so change the two together.
                FeatureConfig(
                    isEnabled = StateFactory.create(false),
                    extra = AdMobFetchingSourcesConfig(),
                )
            }
        } bind TaggedRequest::class

        // The Settings2 binding makes the feature object reachable under that type, as the VPN
        // feature is too.
        builder.single<AbTestFeature> { abTestBase } bind Settings2::class

        // This entry is keyed by AdPlatformKey.instance, not by the class key. The default cache
        // is stamped with Clock.System.now() whenever it is built. The store needs a Json instance
        // resolvable from Koin, and the label is the feature id plus ".data".
        FeatureRegistrar.register(
            builder,
            AdPlatformKey.instance,
            defaultValue = {
                Cache.create(FeatureConfig(StateFactory.create(false), AdMobFetchingSourcesConfig()), Clock.System.now())
            },
            storeFactory = {
                JsonStore(get<Json>(), Cache.serializer(abTestFeatureConfigSerializer))
            },
            label = "${abTestBase.id}.data"
        )

        // --- VpnFeature ---
        val vpnFeature = VpnMediationSwitchKey.INSTANCE
        // The second toggle follows the same pattern, with a platform list config in place of the
        // fetching-sources config.
        val vpnFeatureConfigSerializer = FeatureConfig.serializer(SupportedMediationPlatformConfig.serializer())
        val vpnKey = ClassKeys.keyOf(vpnFeature::class)

        builder.single(vpnKey) {
            TaggedRequest(
                vpnFeature.id,
                TriggerKind.ValueTrigger(vpnFeatureConfigSerializer)
            ) {
                // The default lists IRON_SOURCE, with its merged transform, and then
                // AD_MOB with IdentityTransform. It must match the FeatureRegistrar.register default
                // below.
                FeatureConfig(
                    isEnabled = StateFactory.create(false),
                    extra = SupportedMediationPlatformConfig(
                        supportedMediationPlatform = ListObservable(
                            listOf(
                                ItemFactory.indexed(SupportedMediationPlatform.IRON_SOURCE, Combinators.mergeWith(Service2("ru"), Service2("by"))),
                                ItemFactory.indexed(SupportedMediationPlatform.AD_MOB, IdentityTransform)
                            )
                        )
                    )
                )
            }
        } bind TaggedRequest::class

        builder.single<VpnMediationSwitchKey> { vpnFeature } bind Settings2::class

        // This entry is keyed by CloseAction.instance. Its default literally repeats the request
        // fallback above, so the IRON_SOURCE entry merged with Service2("ru") and Service2("by")
        // and the AD_MOB identity entry have to be edited in both places.
        FeatureRegistrar.register(
            builder,
            CloseAction.instance,
            defaultValue = {
                Cache.create(
                    FeatureConfig(
                        isEnabled = StateFactory.create(false),
                        extra = SupportedMediationPlatformConfig(
                            supportedMediationPlatform = ListObservable(
                                listOf(
                                    ItemFactory.indexed(SupportedMediationPlatform.IRON_SOURCE, Combinators.mergeWith(Service2("ru"), Service2("by"))),
                                    ItemFactory.indexed(SupportedMediationPlatform.AD_MOB, IdentityTransform)
                                )
                            )
                        )
                    ),
                    Clock.System.now()
                )
            },
            storeFactory = {
                JsonStore(get<Json>(), Cache.serializer(vpnFeatureConfigSerializer))
            },
            label = "${vpnFeature.id}.data"
        )
    }
}
