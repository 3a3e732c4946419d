/*
 * Builds a Koin module that sets up the general and placements advertising configs the same way.
 * Each gets a TaggedRequest with a value trigger and an empty default, plus a FeatureRegistrar
 * entry holding a Cache-wrapped default and a JSON store.
 */
package app.callbacks5

import actions.DismissAction
import actions.RefreshAction
import app.advertising.AdPlacementsConfig
import app.advertising.AdvertisingConfig
import app.advertising.config.AdvertisingPlacementsConfigKey
import app.advertising.config.AppAdvertisingConfigKey
import app.cache.JsonStore
import app.di.features2.FeatureRegistrar
import app.dispatch2.ClassKeys
import app.tags.TaggedRequest
import app.tags.TriggerKind
import cache.Cache
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

// Each config is registered under its key's type and persisted to "<key id>.data".
fun dataStoreModule(): Module = module {
    val prefKey = AppAdvertisingConfigKey.INSTANCE
    val dataSerializer = AdvertisingConfig.serializer()
    // This is keyed by the key object's class through ClassKeys and also bound to
    // TaggedRequest::class.
    single(ClassKeys.keyOf(prefKey::class)) {
        TaggedRequest(prefKey.id, TriggerKind.ValueTrigger(dataSerializer)) { AdvertisingConfig() }
    } bind TaggedRequest::class
    // The default cache is stamped with Clock.System.now() when defaultValue is invoked, not when
    // the module is built.
    FeatureRegistrar.register(
        this,
        DismissAction.instance,
        defaultValue = { Cache.create(AdvertisingConfig(), Clock.System.now()) },
        storeFactory = { JsonStore(get<Json>(), Cache.serializer(dataSerializer)) },
        label = "${prefKey.id}.data",
    )
    val prefKey2 = AdvertisingPlacementsConfigKey.INSTANCE
    val dataSerializer2 = AdPlacementsConfig.serializer()
    single(ClassKeys.keyOf(prefKey2::class)) {
        TaggedRequest(prefKey2.id, TriggerKind.ValueTrigger(dataSerializer2)) { AdPlacementsConfig() }
    } bind TaggedRequest::class
    FeatureRegistrar.register(
        this,
        RefreshAction.instance,
        defaultValue = { Cache.create(AdPlacementsConfig(), Clock.System.now()) },
        storeFactory = { JsonStore(get<Json>(), Cache.serializer(dataSerializer2)) },
        label = "${prefKey2.id}.data",
    )
}
