package app.callbacks5

import actions.DismissAction
import actions.RefreshAction
import app.advertising.AdPlacementsConfig
import app.advertising.AdvertisingConfig
import app.advertising.config.AdvertisingPlacementsConfigKey
import app.advertising.config.AppAdvertisingConfigKey
import app.cache.JsonStore
import app.di.features.addFeature
import app.qualifier.typeQualifier
import app.tags.TaggedRequest
import app.tags.TriggerKind
import cache.Cache
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

// Each config is registered under its key's type and persisted to "<key id>.data".
fun dataStoreModule(): Module = module {
    val prefKey = AppAdvertisingConfigKey
    val dataSerializer = AdvertisingConfig.serializer()
    // Qualifying by the key object's class keeps this TaggedRequest apart from the placements one
    // below, since both are bound to the same type.
    single(typeQualifier(prefKey::class)) {
        TaggedRequest(prefKey.id, TriggerKind.WithSerializer(dataSerializer)) { AdvertisingConfig() }
    } bind TaggedRequest::class
    // Defaults are stamped with Instant.now() when the state is built. The file name comes from
    // the same key id as the request above, so the two stay paired.
    addFeature(
        key = DismissAction,
        stateDefaults = { Cache.of(AdvertisingConfig(), Instant.now()) },
        serializerFactory = { JsonStore(it.get<Json>(), Cache.serializer(dataSerializer)) },
        fileName = "${prefKey.id}.data",
    )
    val prefKey2 = AdvertisingPlacementsConfigKey
    val dataSerializer2 = AdPlacementsConfig.serializer()
    // The serializer wrapped by Cache.serializer must be the one for AdPlacementsConfig, or stored
    // data will not match the default type.
    single(typeQualifier(prefKey2::class)) {
        TaggedRequest(prefKey2.id, TriggerKind.WithSerializer(dataSerializer2)) { AdPlacementsConfig() }
    } bind TaggedRequest::class
    addFeature(
        key = RefreshAction,
        stateDefaults = { Cache.of(AdPlacementsConfig(), Instant.now()) },
        serializerFactory = { JsonStore(it.get<Json>(), Cache.serializer(dataSerializer2)) },
        fileName = "${prefKey2.id}.data",
    )
}
