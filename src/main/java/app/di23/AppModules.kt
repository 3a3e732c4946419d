package app.di23

import app.di.definition.DefinitionWrapper
import app.dispatch.qualifierOf
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings
import app.keystore.ClashVpnController
import app.keystore.ConfigFileWriter
import app.keystore.FreePortFinder
import app.keystore.KeyFileStore
import app.keystore.NativeServer
import app.keystore.ProxyController
import app.navigation.Navigator
import app.rollout.flow.BoolSwitchedItemProvider
import app.rollout.flow.BoolSwitchedListProvider
import app.rollout.flow.CacheRefresher
import app.rollout.flow.CombinedListUseCase
import app.rollout.flow.CountryCheckFlowProvider
import app.rollout.flow.CountryCheckUseCase
import app.rollout.flow.CountryCombiner
import app.rollout.flow.CountryFlowUseCase
import app.rollout.flow.EmptyStore
import app.rollout.flow.EmptyStoreImpl
import app.rollout.flow.FilteredItemProvider
import app.rollout.flow.FilteredListProvider
import app.rollout.flow.ListMergeUseCase
import app.rollout.flow.RefreshUseCase
import app.rollout.flow.ServerListProvider
import app.rollout.flow.ServerListSource
import app.rollout.flow.ServerListUseCase
import app.rollout.flow.ServerSelector
import app.rollout.flow.ServerSelectorImpl
import app.rollout.flow.SourceFlowProvider
import app.router.ReplaceHandler
import app.routes.StartSuperServiceRoute
import app.routes.StopSuperServiceRoute
import app.routing.navigator
import app.storage.cacheDirProvider
import app.store.AuthStore
import app.store.ClientStore
import app.store.ConfigFileStore
import app.store.ConfigStore
import app.store.PreferenceStore
import app.store.ServerApi
import app.superservice.StartSuperServiceLauncher
import app.superservice.StopSuperServiceLauncher
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.stateOf
import app.tunnel.TunnelController
import app.vpn.VpnTag
import kotlinx.serialization.builtins.serializer
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import protocol.IdleCmd
import protocol.ProtocolCmdDispatcher
import protocol.StartProtocolCmd
import protocol.StateCmd
import protocol.StopProtocolCmd

/**
 * Adds the use case, provider and navigator definitions from registerDefinitions to the same
 * module as the stores below.
 */
fun Module.install() = registerDefinitions()

fun createModule(keystoreFactory: (Scope) -> KeystoreContract<String>): Module = module {
    factory<ClientStore>(definition = DefinitionWrapper { FreePortFinder() })
    factory<ServerApi>(definition = DefinitionWrapper { NativeServer() })
    factory<ConfigStore>(definition = DefinitionWrapper { ProxyController() })
    factory<PreferenceStore>(definition = DefinitionWrapper {
        // Both the keystore and the cache directory come from the scope doing the resolving; as a
        // factory, each resolution builds a new KeyFileStore.
        KeyFileStore(
            keystore = keystoreFactory(this),
            cacheDir = cacheDirProvider(this).invoke(),
        )
    })
    factory<ConfigFileStore>(definition = DefinitionWrapper {
        ConfigFileWriter(
            json = get(),
            context = get(),
        )
    })
    factory<AuthStore>(definition = DefinitionWrapper { ClashVpnController(get()) })
    install()
    // The TunnelController must be passed as a parameter when this is resolved, and that one
    // instance goes to both the start and stop handlers.
    factory { (tunnel: TunnelController) ->
        ProtocolCmdDispatcher(
            IdleCmd.ServerUnavailableHandler(get()),
            StateCmd.StateCmdHandler(get()),
            StartProtocolCmd.StartProtocolHandler(
                combinedListUseCase = get(),
                countryCombiner = get(),
                handler = get(),
                clash = tunnel
            ),
            StopProtocolCmd.StopProtocolHandler(
                proParametersProvider = get(),
                countryCombiner = get(),
                eventListener = get(),
                tunnelProvider = tunnel
            )
        )
    }
    // Captured once so the TaggedRequest id and the VpnTag single below refer to the same tag.
    val vpnTag = VpnTag
    val resultSerializer = FeatureConfig.serializer(Unit.serializer())
    // Request entry is qualified by the tag's own type
    single<TaggedRequest>(qualifier = qualifierOf(vpnTag::class)) {
        // The lambda's config starts with its state false and a Unit payload, matching
        // resultSerializer.
        TaggedRequest(vpnTag.id, TriggerKind.Serialized(resultSerializer)) {
            FeatureConfig(stateOf(false), Unit)
        }
    } bind TaggedRequest::class
    // The same VpnTag object is returned whether it is requested as VpnTag or as Settings.
    single<VpnTag> { vpnTag } bind Settings::class
}

private fun Module.registerDefinitions() {
    factory<RefreshUseCase> { CacheRefresher(get()) }
    factory<FilteredListProvider> {
        BoolSwitchedListProvider(
            baseFlowProvider = get(),
            authStore = get(),
            configStore = get(),
        )
    }
    factory<FilteredItemProvider> {
        BoolSwitchedItemProvider(
            baseFlowProvider = get(),
            authStore = get(),
            configStore = get(),
        )
    }
    factory<SourceFlowProvider> { CountryCheckFlowProvider(get()) }
    // Koin resolves each parameter of these companion functions with get() on every resolution.
    factoryOf(CountryCombiner.Companion::combine)
    factoryOf(CountryCheckUseCase.Companion::create)
    factoryOf(CountryFlowUseCase.Companion::create)
    factoryOf(ServerListUseCase.Companion::create)
    factory<ServerSelector> {
        ServerSelectorImpl(
            authKey = get(),
            apiServerProvider = get(),
            vpnParametersStore = get(),
        )
    }
    factory<CombinedListUseCase> {
        ListMergeUseCase(
            baseListProvider = get(),
            switchedItemProvider = get(),
            configStore = get(),
        )
    }
    factory<ServerListSource> { ServerListProvider(get(), get()) }
    // Each factory returns its object, so every resolution yields the same instance.
    factory<StartSuperServiceLauncher> { StartSuperServiceLauncher }
    factory<StopSuperServiceLauncher> { StopSuperServiceLauncher }
    navigator(StartSuperServiceRoute::class) {
        // Each launcher must also be a ReplaceHandler, or this cast throws when the navigator is
        // built.
        Navigator(get<StartSuperServiceLauncher>() as ReplaceHandler)
    }
    navigator(StopSuperServiceRoute::class) {
        Navigator(get<StopSuperServiceLauncher>() as ReplaceHandler)
    }
    factory<EmptyStore> { EmptyStoreImpl() }
}
