/*
 * Builds the Koin module that wires storage, the native server, the keystore-backed certificate
 * file and the protocol command handlers. createModule registers its own bindings, then calls
 * install(), which adds the use cases and the two super-service command flows to the same module.
 * The keystore comes from the caller-supplied factory. The ProtocolCmdDispatcher needs a
 * TunnelController passed in as a parameter when it is resolved.
 */
package app.di23

import app.events2.FlowFactory
import app.keystore.ClashVpnController
import app.keystore.ConfigFileWriter
import app.keystore.FreePortFinder
import app.keystore.KeyFileStore
import app.keystore.NativeServer
import app.keystore.ProxyController
import app.rollout.data.RefreshAction
import app.rollout.flow.BoolSwitchedItemProvider
import app.rollout.flow.BoolSwitchedListProvider
import app.rollout.flow.CacheRefresher
import app.rollout.flow.CombinedListUseCase
import app.rollout.flow.CountryCheckFlowProvider
import app.rollout.flow.CountryCombiner
import app.rollout.flow.FilteredItemProvider
import app.rollout.flow.FilteredListProvider
import app.rollout.flow.ListMergeUseCase
import app.rollout.flow.RefreshUseCase
import app.rollout.flow.SourceFlowProvider
import app.store.AuthStore
import app.store.ClientStore
import app.store.PreferenceStore
import app.superservice.StartSuperServiceLauncher
import app.superservice.StopSuperServiceLauncher
import app.tunnel.TunnelController
import app.tunnelconfig.ConfigStore
import app.vpn5.ServerState
import di3.BackNavigationModuleFactory
import kotlinx.coroutines.flow.map
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import protocol.IdleCmd
import protocol.ProtocolCmdDispatcher
import protocol.StartProtocolCmd
import protocol.StateCmd
import protocol.StopProtocolCmd
import server.ServerApi
import superprotocol.ConnectSuperCmd
import superprotocol.StopSuperCmd
import usecases.ClientFactory
import usecases.RetryPolicy
import usecases.ServerAvailabilityUseCase
import keys.RefreshAction as CertificateFile

/**
 * A public entry point that forwards to the private registerDefinitions, so the module body can
 * pull those definitions in.
 */
fun Module.install() = registerDefinitions()

fun createModule(keystoreFactory: (Scope) -> KeystoreContract<String>): Module = module {
    // As a factory, every PreferenceStore request gets a new FreePortFinder.
    factory<PreferenceStore> { FreePortFinder() }
    // One of each engine for all connections: what one connection started, the next stop finds.
    single<ServerApi> { NativeServer() }
    // As a single, every ConfigStore request shares one ProxyController.
    single<ConfigStore> { ProxyController() }
    factory<CertificateFile> {
        // The keystore comes from the scope doing the resolving; as a factory, each resolution builds a new
        // KeyFileStore in the cache directory.
        KeyFileStore(androidContext().cacheDir.path, keystoreFactory(this))
    }
    // Koin resolves json and context by type each time a ClientStore is requested, and throws then
    // if no definition matches.
    factory<ClientStore> {
        ConfigFileWriter(
            json = get(),
            context = get(),
        )
    }
    // Built once, with its dependency resolved on the first AuthStore request.
    single<AuthStore> { ClashVpnController(get()) }
    // Runs inside this module block, so the definitions from registerDefinitions land in this same
    // module.
    install()
    // The caller must supply a TunnelController as a parameter. Only the start and stop handlers
    // receive it.
    factory { (tunnel: TunnelController) ->
        ProtocolCmdDispatcher(
            IdleCmd.ServerUnavailableHandler(get()),
            StateCmd.StateCmdHandler(get()),
            StartProtocolCmd.StartProtocolHandler(get(), get(), get(), tunnel),
            StopProtocolCmd.StopProtocolHandler(get(), get(), get(), tunnel),
        )
    }
}

private fun Module.registerDefinitions() {
    factory<RefreshUseCase> { CacheRefresher(get()) }
    factory<FilteredListProvider> { BoolSwitchedListProvider(get(), get(), get()) }
    factory<FilteredItemProvider> { BoolSwitchedItemProvider(get(), get(), get()) }
    factory<SourceFlowProvider> { CountryCheckFlowProvider(get()) }
    // A single bound under three types, so resolving CountryCombiner, RetryPolicy or RefreshAction
    // returns the same instance.
    single { CountryCombiner(get(), get(), get(), get(), get(), get(), get()) } binds arrayOf(RetryPolicy::class, RefreshAction::class)
    factory<CombinedListUseCase> { ListMergeUseCase(get(), get(), get()) }
    // The server is unavailable each time the local server reports it dead.
    factory {
        // ServerApi is a single, so this observes the one shared NativeServer.
        val server = get<ServerApi>()
        // Emits true for every state except SERVER_DEAD. For example, SERVER_DEAD maps to false.
        ServerAvailabilityUseCase { server.error.map { it != ServerState.SERVER_DEAD } }
    }
    // What a stopped connection leaves behind: the certificate file.
    factory {
        // CertificateFile is a factory, so each ClientFactory holds its own KeyFileStore. The
        // delete runs only when the lambda is invoked.
        val certificate = get<CertificateFile>()
        ClientFactory { certificate.deleteKeyFile() }
    }
    // Each factory returns its singleton, so every resolution yields the same instance.
    factory<StartSuperServiceLauncher> { StartSuperServiceLauncher.instance }
    factory<StopSuperServiceLauncher> { StopSuperServiceLauncher.instance }
    // The lambda resolves the start launcher from the given scope and wraps it with
    // FlowFactory.createSimpleFlow.
    BackNavigationModuleFactory.registerSingleton(this, ConnectSuperCmd::class) { scope ->
        FlowFactory.createSimpleFlow(scope.get<StartSuperServiceLauncher>())
    }
    // Mirrors the connect registration for the stop launcher.
    BackNavigationModuleFactory.registerSingleton(this, StopSuperCmd::class) { scope ->
        FlowFactory.createSimpleFlow(scope.get<StopSuperServiceLauncher>())
    }
}
