/*
 * Builds a Koin module wiring storage, settings, request and response adapters, a staged pipeline,
 * a typed config entry and a controller. Most definitions are factories, so each resolution builds
 * a fresh instance whose get() arguments are looked up by type. The store, the config entry and
 * the config key are singles.
 */
@file:JvmName("ServiceModules")

package app.di20

import adapterbuilders.adapterFrom
import adapterregistry.registerAdapter
import api.Controller
import codec.JsonCodec
import codecs.RequestSpec
import codecs.ResponseSpec
import config.ConfigEntry
import config.ConfigSerializer
import contracts.PreferencesGateway
import kotlinx.serialization.builtins.serializer
import messages.Request
import messages.Response
import metadata.metadataOf
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pipeline.ApplyStage
import pipeline.DefaultStage
import pipeline.Pipeline
import pipeline.PlatformStage
import pipeline.ResolveStage
import org.koin.core.qualifier.TypeQualifier
import remoteconfig.ConfigDescriptor
import remoteconfig.ConfigEnvelope
import repository.ConnectionRepository
import repository.PreferencesGatewayImpl
import repository.SettingsRepository
import repository.StoreSettingsRepository
import settings.registerSetting
import state.ConnectionController
import storage.InMemoryKeyValueStore
import storage.KeyValueStore
import v2ray.V2rayConfig
import v2ray.V2rayConfigKey
import v2ray.V2rayInfoKey

fun serviceModule(): Module = module {
    // A single InMemoryKeyValueStore is shared by every get(), so separately resolved
    // repositories see the same stored values.
    single<KeyValueStore> { InMemoryKeyValueStore() }
    factory<SettingsRepository> { StoreSettingsRepository(get()) }

    factory { RequestSpec }
    registerAdapter(Request::class) { adapterFrom(get<RequestSpec>()) }

    factory { ResponseSpec }
    registerAdapter(Response::class) { adapterFrom(get<ResponseSpec>()) }

    factory {
        // Each stage is given as a Factory, and its arguments are resolved every time a Pipeline
        // is built.
        Pipeline(
            ResolveStage.Factory(get(), get()),
            PlatformStage.Factory(get()),
            ApplyStage.Factory(get()),
            DefaultStage.Factory()
        )
    }

    factory<PreferencesGateway> { PreferencesGatewayImpl(get()) }
    factory { ConnectionRepository(get(), get(), get(), get()) }

    val configKey = V2rayConfigKey
    val configSerializer = ConfigEnvelope.serializer(V2rayConfig.serializer())
    // Qualified by the key's class and also bound as a plain ConfigEntry. When no value exists,
    // its default is an envelope holding metadataOf(false) and a V2rayConfig with an empty list.
    single(TypeQualifier(configKey::class)) {
        ConfigEntry(configKey.id, ConfigSerializer.Typed(configSerializer)) {
            ConfigEnvelope(metadataOf(false), V2rayConfig(emptyList()))
        }
    } bind ConfigEntry::class
    single { configKey } bind ConfigDescriptor::class

    registerSetting(
        V2rayInfoKey,
        { false },
        { JsonCodec(get(), Boolean.serializer()) },
        "v2ray.info"
    )

    // Qualified by ConnectionController's class and bound to Controller, so either lookup yields a
    // new instance.
    factory(TypeQualifier(ConnectionController::class)) { ConnectionController(get()) } bind Controller::class
}
