/*
 * Declares the Koin definitions that build the server list, connection, command and status-waiting
 * objects, so that each class receives its collaborators by type through get(). Almost every
 * binding is a factory, so each lookup runs its block again; ServerListState is the one single in
 * this module. Qualified bindings form a chain under serverListQualifier: a cipher config feeds
 * PayloadCipher, a decryptor adds ServerListFilter, and ServerListFetcherImpl takes that
 * decryptor. The private Module extensions at the end add further groups into the same module when
 * it is built.
 */
package app.di25

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import app.api.ServerListApi
import app.ui.serverlist.ServerListScreen
import com.quarato.feature.serverlist.presentation.ServerListActivity
import di3.BackNavigationModuleFactory
import routes.activityScreenForResult
import app.cipher.DefaultKeyProvider
import app.cipher.PayloadCipher
import app.connection.ConnectionController
import app.connection.ConnectionControllerImpl
import app.connection.ConnectionHistory
import app.connection.ConnectionHistoryImpl
import app.connection.ConnectionManager
import app.connection.ConnectionManagerImpl
import app.connection.ConnectionStarter
import app.connection.ConnectionStarterImpl
import app.crypto.CipherConfig
import app.dataaccess.DataStoreAccessor
import app.dataserializer.EncryptedDataSerializer
import app.dataserializer.JsonDataSerializer
import app.datastore.registerDataStore
import app.decrypt.ServerListDecryptor
import app.definition.DefinitionWrapper
import app.endpoint.ServerListEndpoint
import app.filters.ServerListFilter
import app.platform.DeviceInfo
import app.servercommands.AccountCommand
import app.servercommands.ConnectionCommand
import app.servercommands.ExternalEventCommand
import app.servercommands.HistoryUpdateCommand
import app.servercommands.LoadServerListCommand
import app.servercommands.SelectedServerCommand
import app.servercommands.ServerCommandProcessor
import app.servercommands.ServerHistoryCommand
import app.servercommands.ServerListUpdateCommand
import app.servercommands.ServerPreferenceCommand
import app.servercommands.ServerStateCommand
import app.servercommands.StateCommand
import app.servercommands.SubscriptionCommand
import app.serverdata.ServersData
import app.serverdata.ServersDataKey
import app.serverdata.toServersData
import app.serverfetch.BundledServerListSource
import app.serverfetch.ServerListFetcher
import app.serverfetch.ServerListFetcherImpl
import app.serverlist.EnabledSetter
import app.serverlist.SelectedServerRepository
import app.serverlist.SelectedServerRepositoryImpl
import app.serverlist.ServerHistoryRepository
import app.serverlist.ServerHistoryRepositoryImpl
import app.serverlist.ServerListLoader
import app.serverlist.ServerListUpdater
import app.serverlist.ServerListUpdaterImpl
import app.serverlist.ServerPreferenceRepository
import app.serverlist.ServerPreferenceRepositoryImpl
import app.serverlist.ServerSelector
import app.serverlist.ServerSettingsRepository
import app.serverlist.ServerSettingsRepositoryImpl
import app.serverlist.StartAction
import app.serverlist.StateHolder
import app.servers.ServerAccessChecker
import app.servers.ServerCache
import app.servers.ServerCacheImpl
import app.servers.ServerConnector
import app.servers.ServerListState
import app.servers.ServerListStateReader
import app.servers.ServerListStateWriter
import app.servers.ServerPingStore
import app.servers.ServerPingStoreImpl
import app.serverscreen.ServerListPresenter
import app.flow2.CompletionCallback
import app.status.CompletionWaiter
import app.flow2.ConnectionWaiter
import app.flow2.StatusFlowProvider
import app.status.StatusFlowSource
import app.status.StatusFlowWaiter
import app.storage.PreferenceStorage
import app.transform.ByteTransformer
import app.transformsupport.withCipher
import kotlinx.coroutines.runBlocking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import security.crypto.KeyBytesSupplier

/**
 * With [serverListFetchModule], which holds the server list's addresses and its crypto definitions, and
 * [serverListScreenModule], the screen's route.
 */
val serverModule = module {
    // Koin resolves definitions lazily at get() time, so these groups can be registered before or
    // after the definitions they depend on; what matters is that each type and qualifier pair is
    // declared once.
    registerConnectionDefinitions()
    registerServerListDefinitions()
    registerServerScreenDefinitions()
    registerV2RayServiceDefinitions()
    registerServerStorageDefinitions()
    registerServerCryptoDefinitions()

    // Being factories, these repositories are created fresh for every class that injects them,
    // each wrapping whatever its single dependency resolves to.
    factory<ServerHistoryRepository> { ServerHistoryRepositoryImpl(get()) }
    factory<SelectedServerRepository> { SelectedServerRepositoryImpl(get()) }
    factory<ServerPreferenceRepository> { ServerPreferenceRepositoryImpl(get()) }
    factory<ServerSettingsRepository> { ServerSettingsRepositoryImpl(get()) }

    // One shared state instance, exposed through its reader and writer interfaces
    single { ServerListState() }
    // This factory only looks up the single above, so a reader given to one class and a writer
    // given to another refer to the same object, and writes are visible to readers.
    factory<ServerListStateReader> { get<ServerListState>() }
    factory<ServerListStateWriter> { get<ServerListState>() }

    // A new presenter is built on each injection.
    factory { ServerListPresenter(get()) }
    factory {
        // Builds twelve command factories, each argument resolved by its constructor parameter
        // type, so adding or reordering a constructor parameter needs a matching binding but no
        // change here.
        ServerCommandProcessor(
            ServerListUpdateCommand.Factory(get(), get(), get(), get()),
            LoadServerListCommand.Factory(get()),
            ConnectionCommand.Factory(get()),
            ServerStateCommand.Factory(get()),
            ServerHistoryCommand.Factory(get()),
            ServerPreferenceCommand.Factory(get()),
            StateCommand.Factory(get()),
            SelectedServerCommand.Factory(get()),
            HistoryUpdateCommand.Factory(get(), get(), get()),
            SubscriptionCommand.Factory(get(), get()),
            ExternalEventCommand.Factory(get()),
            AccountCommand.Factory(get())
        )
    }

    // Passes the definition through DefinitionWrapper via the named parameter instead of a
    // trailing lambda.
    factory<ConnectionManager>(definition = DefinitionWrapper { ConnectionManagerImpl(get(), get(), get(), get()) })
    factory<ConnectionController>(definition = DefinitionWrapper { ConnectionControllerImpl(get(), get(), get()) })
    // The two get() calls are resolved by ConnectionStarterImpl's parameter types.
    factory<ConnectionStarter> { ConnectionStarterImpl(get(), get()) }
    factory<ConnectionHistory> { ConnectionHistoryImpl(get()) }

    // Each dependency is fetched by explicit type, so the lookup order is free; the constructor
    // call then passes them as api, loader, storage, device info, which is not the order they are
    // fetched in.
    factory<ServerListUpdater> {
        val serverListApi = get<ServerListApi>()
        val preferenceStorage = get<PreferenceStorage>()
        val serverListLoader = get<ServerListLoader>()
        val deviceInfo = get<DeviceInfo>()
        ServerListUpdaterImpl(serverListApi, serverListLoader, preferenceStorage, deviceInfo)
    }

    // ServerConnector, ServerSelector and ServerAccessChecker are built through their create
    // functions rather than constructors.
    factory { ServerConnector.create(get(), get()) }
    factory<ServerPingStore> { ServerPingStoreImpl(get()) }
    factory { ServerSelector.create(get(), get()) }
    factory { ServerAccessChecker.create(get(), get(), get(), get()) }
    factory<ServerCache> { ServerCacheImpl(get()) }

    // The first argument is looked up under serverListQualifier by the parameter's type, which
    // selects one of the qualified crypto bindings declared below.
    factory(serverListQualifier) { ServerListDecryptor(get(serverListQualifier), get<ServerListFilter>()) }

    // The stored server data (the bundled list first) is registered in [serversStoreModule] (ServersStoreModule.kt).

    factory(serverListQualifier) { DataStoreAccessor.create(ServersDataKey, get()) }
    // Unqualified, so it resolves whichever plain binding matches create's parameter.
    factory { ServerListEndpoint.create(get()) }
    // Only the decryptor is named; without serverListQualifier the lookup would miss the qualified
    // ServerListDecryptor definition above.
    factory<ServerListFetcher> { ServerListFetcherImpl(get(), get(), decryptor = get(serverListQualifier)) }

    // The server list screen's route is in [serverListScreenModule] (ServerListScreenModule.kt).
}

/**
 * All three bindings share serverListQualifier but differ in type, so Koin keeps them apart by
 * type plus qualifier.
 */
private fun Module.registerServerListDefinitions() {
    // Bound under serverListQualifier so the PayloadCipher below receives this config.
    // Its key is the native key, under which the server list is encrypted.
    factory(serverListQualifier) {
        // Runs on every resolution, so the supplier is invoked each time; its result is cast to
        // ByteArray and decoded as UTF-8, and any other return type throws ClassCastException
        // here.
        CipherConfig("serverlist", String(get<KeyBytesSupplier>().invoke() as ByteArray, Charsets.UTF_8), "AES", "CBC", "PKCS7Padding")
    }
    // Combines the qualified config with the unqualified DefaultKeyProvider.
    factory(serverListQualifier) { PayloadCipher.create(get(serverListQualifier), get<DefaultKeyProvider>()) }
    // Takes its cipher from the serverCryptoQualifier namespace, not serverListQualifier.
    factory(serverListQualifier) { ByteTransformer.withCipher(get(serverCryptoQualifier)) }
}

/**
 * Maps the status-flow and waiting interfaces to their implementations, each dependency resolved
 * by type.
 */
private fun Module.registerServerCryptoDefinitions() {
    factory<StatusFlowProvider> { StatusFlowSource(get()) }
    factory<ConnectionWaiter> { StatusFlowWaiter(get()) }
    factory<CompletionCallback> { CompletionWaiter(get(), get()) }
}

private fun Module.registerServerStorageDefinitions() {
    // StartAction is declared through DefinitionWrapper as a factory, not a single.
    factory<StartAction>(definition = DefinitionWrapper { StartAction() })
    // StateHolder and EnabledSetter are plain lookups of StartAction, so both are served by
    // whatever that definition returns rather than by definitions of their own.
    factory<StateHolder> { get<StartAction>() }
    factory<EnabledSetter> { get<StartAction>() }
}
