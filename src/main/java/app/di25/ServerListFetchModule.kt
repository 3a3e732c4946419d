package app.di25

import app.config2.ConfigSource
import app.connect3.ServerListConfigKey
import app.connection.StateReducer
import app.connection.create
import app.di4.ServiceModule
import app.geo2.CityLocator
import app.geo2.ServerListDownloader
import app.serverlist.ServerListLoader
import app.serverlist.StateFactory
import app.serverlist.StateMapper
import app.servers2.ServerListRepository
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.util.async.ListProcessor
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import welveren.ByteTransformer

/**
 * Separates the server-list bindings from other bindings of the same type. Koin keys a definition
 * by type and qualifier, so this one qualifier can carry a CipherConfig, PayloadCipher,
 * ByteTransformer, ServerListDecryptor and DataStoreAccessor at once.
 */
val serverListQualifier = named("ServerList")

/**
 * Must stay distinct from serverListQualifier, or the crypto bindings registered under it would
 * collide with the server-list ones.
 */
val serverCryptoQualifier = named("serverCrypto")

/** Remote server list: primary endpoint first, backup copy second. */
val serverListUrls = listOf(
    "https://api.example/be-data/v5/server_list?platform=android&vip=true&region={region}&app={app}",
    "https://raw.githubusercontent.com/example-org/data-backup/v5/sl/{hash}"
)

/**
 * The server-list fetch: the addresses from the remote config (by default [serverListUrls]) with
 * their placeholders filled from the device (app, region, vip, hash), tried in turn until one
 * gives a list; each body is decrypted with the server-list cipher (the native key) and read as
 * the list's JSON.
 */
fun serverListFetchModule(): Module = module {
    ServiceModule.registerDefinitions(this, serverCryptoQualifier)

    single(qualifier = TypeQualifier(ServerListConfigKey::class)) {
        TaggedRequest(ServerListConfigKey.instance.id, TriggerKind.ValueTrigger(ListSerializer(String.serializer()))) {
            serverListUrls
        }
    } bind TaggedRequest::class

    factory<StateReducer> { StateReducer.create(get(), get(), get(), get()) }
    factory<StateFactory> { StateFactory.create(get(), get()) }
    factory<CityLocator> {
        ServerListDownloader(ConfigSource.create(get()), ByteTransformer(get(serverCryptoQualifier)) { it }, get())
    }
    factory<ListProcessor> { ServerListRepository(get()) }
    factory<StateMapper> { ServerListLoader(get(), get(), get()) }
}
