package app.callbacks5

import app.advertising.AbTestFeature
import app.advertising.AdMobFetchingSourcesConfig
import app.advertising.SupportedMediationPlatform
import app.abtest.AbTestFeatureStorage
import app.advertising.config.SupportedMediationPlatformConfig
import app.advertising.config.VpnMediationSwitchKey
import app.binding.registerType
import cache.Cache
import app.cache.JsonStore
import app.definition.BeanDefinition
import app.definition.Binding
import app.definition.DefinitionKind
import app.definition.DefinitionRegistry
import app.definition.SingletonDefinition
import app.di.features2.registerFeature
import app.di27.ModuleBuilder
import app.dispatch2.ClassKeys
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.mediation.MediationFeatureStorage
import app.tags.TaggedRequest
import app.tags.TriggerKind
import kotlinx.datetime.Instant as Instant2
import kotlinx.datetime.Clock
import app.transform.Combinators
import app.transform.IdentityTransform
import app.transform.ItemFactory
import app.transform.ListObservable
import app.transform.StateFactory
import condition.base.Service2
import kotlinx.serialization.json.Json

object StorageModule : (ModuleBuilder) -> Unit {
    override fun invoke(builder: ModuleBuilder) {
        defineStorageModule(builder)
    }

    /**
     * Each feature gets the same steps. First a TaggedRequest keyed by the feature's class, then
     * the feature object bound as Settings2, then its stored cache.
     */
    private fun defineStorageModule(builder: ModuleBuilder) {
        // --- AbTestFeature ---
        val abTestBase = AbTestFeature
        // One serializer serves both the request trigger and the JSON store. Received and stored
        // configs therefore share a format.
        val abTestFeatureConfigSerializer = FeatureConfig.serializer(AdMobFetchingSourcesConfig.serializer())
        // Both features bind TaggedRequest, so this class key is what keeps the two bindings
        // apart. Reusing a key would make them collide.
        val abTestKey = ClassKeys.keyOf(abTestBase::class)

        val abTestRequestDefinition = SingletonDefinition(
            BeanDefinition(
                DefinitionRegistry.qualifiers.anyQualifier(),
                TaggedRequest::class,
                abTestKey,
                { _, _ ->
                    TaggedRequest(
                        key = abTestBase.id,
                        trigger = TriggerKind.ValueTrigger(abTestFeatureConfigSerializer)
                    ) {
                        // This is the fallback config for the request. It must match the default
                        // passed to registerFeature below, so change the two together.
                        FeatureConfig(
                            settings = StateFactory.create(false),
                            data = AdMobFetchingSourcesConfig(),
                        )
                    }
                },
                DefinitionKind.Singleton,
                emptyList()
            )
        )
        builder.indexPrimaryType(abTestRequestDefinition)
        // Only a module flagged createdAtStart prepares the definition for eager creation.
        // Otherwise it is not prepared here.
        if (builder.createdAtStart) {
            builder.prepareForCreationAtStart(abTestRequestDefinition)
        }
        Binding(builder, abTestRequestDefinition).registerType(TaggedRequest::class)

        val abTestFeatureDefinition = SingletonDefinition(
            BeanDefinition(
                DefinitionRegistry.qualifiers.anyQualifier(),
                AbTestFeature::class,
                null,
                { _, _ -> abTestBase },
                DefinitionKind.Singleton,
                emptyList()
            )
        )
        builder.indexPrimaryType(abTestFeatureDefinition)
        if (builder.createdAtStart) {
            builder.prepareForCreationAtStart(abTestFeatureDefinition)
        }
        // The lambda always returns the same feature object, which is also exposed under
        // Settings2.
        Binding(builder, abTestFeatureDefinition).registerType(Settings2::class)

        builder.registerFeature(
            AbTestFeatureStorage,
            default = { _ ->
                Cache.create(FeatureConfig(StateFactory.create(false), AdMobFetchingSourcesConfig()), Clock.System.now())
            },
            storeBuilder = { scope ->
                JsonStore(scope.get(Json::class) as Json, Cache.serializer(abTestFeatureConfigSerializer))
            },
            cachePlatformName = "${abTestBase.id}.data"
        )

        // --- VpnFeature ---
        val vpnFeature = VpnMediationSwitchKey
        val vpnFeatureConfigSerializer = FeatureConfig.serializer(SupportedMediationPlatformConfig.serializer())
        // Same role as abTestKey. It must differ from it so the two TaggedRequest bindings stay
        // separate.
        val vpnKey = ClassKeys.keyOf(vpnFeature::class)

        val vpnRequestDefinition = SingletonDefinition(
            BeanDefinition(
                DefinitionRegistry.qualifiers.anyQualifier(),
                TaggedRequest::class,
                vpnKey,
                { _, _ ->
                    TaggedRequest(
                        key = vpnFeature.id,
                        trigger = TriggerKind.ValueTrigger(vpnFeatureConfigSerializer)
                    ) {
                        // The default lists IRON_SOURCE, with its merged transform, and then
                        // AD_MOB with IdentityTransform. It must match the registerFeature default
                        // below.
                        FeatureConfig(
                            settings = StateFactory.create(false),
                            data = SupportedMediationPlatformConfig(
                                supportedPlatforms = ListObservable(
                                    listOf(
                                        ItemFactory.indexed(SupportedMediationPlatform.IRON_SOURCE, Combinators.mergeWith(Service2("ru"), Service2("by"))),
                                        ItemFactory.indexed(SupportedMediationPlatform.AD_MOB, IdentityTransform)
                                    )
                                )
                            )
                        )
                    }
                },
                DefinitionKind.Singleton,
                emptyList()
            )
        )
        builder.indexPrimaryType(vpnRequestDefinition)
        if (builder.createdAtStart) {
            builder.prepareForCreationAtStart(vpnRequestDefinition)
        }
        Binding(builder, vpnRequestDefinition).registerType(TaggedRequest::class)

        val vpnFeatureDefinition = SingletonDefinition(
            BeanDefinition(
                DefinitionRegistry.qualifiers.anyQualifier(),
                VpnMediationSwitchKey::class,
                null,
                { _, _ -> vpnFeature },
                DefinitionKind.Singleton,
                emptyList()
            )
        )
        builder.indexPrimaryType(vpnFeatureDefinition)
        if (builder.createdAtStart) {
            builder.prepareForCreationAtStart(vpnFeatureDefinition)
        }
        Binding(builder, vpnFeatureDefinition).registerType(Settings2::class)

        // This repeats the request's default. Editing only one lets the stored fallback and the
        // request fallback diverge.
        builder.registerFeature(
            MediationFeatureStorage,
            default = { _ ->
                Cache.create(
                    FeatureConfig(
                        settings = StateFactory.create(false),
                        data = SupportedMediationPlatformConfig(
                            supportedPlatforms = ListObservable(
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
            storeBuilder = { scope ->
                JsonStore(scope.get(Json::class) as Json, Cache.serializer(vpnFeatureConfigSerializer))
            },
            cachePlatformName = "${vpnFeature.id}.data"
        )
    }
}
