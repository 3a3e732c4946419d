package app.vpn.di

import android.content.Context
import app.callbacks.ChangeListener
import app.callbacks.CountHandler
import app.callbacks.EventListener2
import app.callbacks.FlowStateSource
import app.callbacks.PauseCallback
import app.callbacks.ResultCallback
import app.callbacks.StartCallback
import app.callbacks.StateProvider
import app.callbacks.StopCallback
import app.callbacks.TimeProvider
import app.callbacks.ValueCallback
import app.callbacks4.ZeroArgFunction
import app.connection4.ConfigStore
import app.connection4.ConnectionManager
import app.connection4.ConnectionStateFlowFactory
import app.connection4.ConnectionStateHandler
import app.connection4.ConnectionStateHolder
import app.connection4.ConnectionStateSync
import app.connection4.IndexFlowFactory
import app.connection4.PreferencesStore
import app.connection4.ServerList
import app.connection4.ServerListImpl
import app.events2.FlowFactory
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings
import app.flow4.Fetcher
import app.flow4.Step
import app.labels.NameFormatter
import app.net.builder.NetworkClientBuilder
import app.router.NavigationDispatcher
import app.router.ScreenSpec
import app.service.command.PrepareVpnState
import app.state.supplier.StateSupplier
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionStateStoreApi
import app.vpn.launcher.PrepareVpnServiceScreenLauncher
import app.vpn.reconnect.VpnReconnectionManager
import datastore.fileStore
import app.definitions.DefinitionFactory
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.qualifier.TypeQualifier
import results.ResultHandlerWrapper
import settings.DefaultSettings
import settings.IdentifiedSettings
import statustext.StatusTextProvider
import time.CurrentTimeFactory
import kotlin.reflect.KClass

/**
 * VPN-specific Koin modules
 * Contains all modules specific to VPN functionality
 */
object VpnModules {

    /**
     * Core module - core services and utilities
     */
    private val coreModuleDefinition = module {
        // Core services
        factory(TypeQualifier(ConnectionStateSync::class)) { ConnectionStateSync() }.bind<ZeroArgFunction>()

        // Connection state management
        factory(TypeQualifier(ConnectionStateHandler::class)) { ConnectionStateHandler() }.bind<ZeroArgFunction>()

        // VPN reconnection manager
        factory(TypeQualifier(VpnReconnectionManager::class)) { VpnReconnectionManager() }.bind<ZeroArgFunction>()
    }

    /**
     * Storage module - data storage components
     */
    private val storageModuleDefinition = module {
        // Connection info file store
        fileStore(ConnectionInfoStoreKey, { null }, { null }, "vpnstate-connection-info.data")
    }

    /**
     * Repository module - data access layer
     */
    private val repositoryModuleDefinition = module {
        // Connection manager - handles VPN connection lifecycle
        factory<ConnectionManager>(definition = DefinitionFactory { ConnectionManager() })

        // Event listener for connection events
        factory { EventListener2() }

        // Flow state source
        factory { FlowStateSource() }

        // Connection state holder
        factory<ConnectionStateHolder>(definition = DefinitionFactory { ConnectionStateHolder() })

        // Change listener for state changes
        factory { ChangeListener() }

        // State provider
        factory { StateProvider() }

        // Time provider
        factory { TimeProvider() }

        // Start callback
        factory { StartCallback() }

        // Count handler
        factory { CountHandler() }
    }

    /**
     * Serializer module - settings objects with their serializers
     */
    private val serializerModuleDefinition = module {
        // Identified settings
        val instance = IdentifiedSettings
        // Each settings entry builds its own FeatureConfig serializer, even though both use the
        // same Unit type argument.
        val serializer = FeatureConfig.serializer(Unit.serializer())
        // Qualifying by the object's class keeps this definition apart from the DefaultSettings
        // one, although both are also bound as TaggedRequest.
        single(TypeQualifier(instance::class)) {
            // The trailing lambda resolves its value from Koin only when it is invoked, not when
            // this single is created.
            TaggedRequest(instance.id, TriggerKind.Serialized(serializer)) { get() }
        }.bind<TaggedRequest>()
        // Both settings objects are bound to Settings, so getAll<Settings>() yields both of them.
        single<IdentifiedSettings> { instance }.bind<Settings>()

        // Default settings
        val defaultInstance = DefaultSettings
        // Built separately from the identified settings serializer, with the same Unit type
        // argument.
        val defaultSerializer = FeatureConfig.serializer(Unit.serializer())
        single(TypeQualifier(defaultInstance::class)) {
            TaggedRequest(defaultInstance.id, TriggerKind.Serialized(defaultSerializer)) { get() }
        }.bind<TaggedRequest>()
        // Returns the same object instance every time, bound to Settings alongside
        // IdentifiedSettings.
        single<DefaultSettings> { defaultInstance }.bind<Settings>()
    }

    /**
     * Core module - core services and utilities
     */
    fun getCoreModuleDefinition() = coreModuleDefinition

    /**
     * Storage module - data storage components
     */
    fun getStorageModuleDefinition() = storageModuleDefinition

    /**
     * Repository module - data access layer
     */
    fun getRepositoryModuleDefinition() = repositoryModuleDefinition

    /**
     * Serializer module - settings objects with their serializers
     */
    fun getSerializerModuleDefinition() = serializerModuleDefinition

    /**
     * Network module - networking components
     */
    fun getNetworkModuleDefinition() = networkModuleDefinition

    /**
     * API module - API clients
     */
    fun getApiModuleDefinition() = apiModuleDefinition

    /**
     * Account module - account management
     */
    fun getAccountModuleDefinition() = accountModuleDefinition

    /**
     * Settings module - application settings
     */
    fun getSettingsModuleDefinition() = settingsModuleDefinition

    /**
     * Account module - account management
     */
    private val accountModuleDefinition = module {
    }

    /**
     * Settings module - application settings
     */
    private val settingsModuleDefinition = module {
    }

    /**
     * Network module - networking components
     */
    private val networkModuleDefinition = module {
    }

    /**
     * API module - API clients
     */
    private val apiModuleDefinition = module {
    }

    /**
     * App module - screen launcher, connection flows and stores; a new module is built on each call
     */
    fun appModuleDefinition() = module {
        // Inside the definition lambda, this is the resolving Scope. The object is therefore
        // invoked on each resolution and is not itself the definition.
        factory<NavigationDispatcher> { ProfileServiceFactory(this) }
        // These objects match Koin's Scope-plus-ParametersHolder definition shape, so they are
        // passed directly. None of them reads the parameters.
        factory<StopCallback>(definition = ConnectionInfoFactory)
        factory<PauseCallback>(definition = ConnectionStatusFactory)
        factory<ServerList>(definition = ServerListFactory)
        factory<ValueCallback>(definition = ConfigStoreFactory)
        factory<ResultCallback>(definition = PreferencesStoreFactory)
        factory<NameFormatter>(definition = StorageFactory)
        factory<NetworkClientBuilder>(definition = RepositoryFactory)
        // NetworkClientBuilder is a factory, so every resolution of the store creates a new
        // builder and builds a new client.
        factory<ConnectionStateStoreApi>(definition = ApiClientFactory)
        factory<PrepareVpnServiceScreenLauncher>(definition = AccountServiceFactory)
        // The spec pairs the PrepareVpnState class with a filter that accepts every input, null
        // included. Activity results go through the handler built in ScopedDefinitionFactory.
        factory<ScreenSpec>(definition = ScopedDefinitionFactory(PrepareVpnState::class, AlwaysTrueFilter))
    }
}

/**
 * Navigation dispatcher built from the VPN service screen launcher
 */
private object ProfileServiceFactory : Function1<Scope, NavigationDispatcher> {
    override fun invoke(scope: Scope): NavigationDispatcher {
        return FlowFactory.createSimpleFlow(scope.get<PrepareVpnServiceScreenLauncher>())
    }
}

/**
 * Stop callback backed by an [IndexFlowFactory]
 */
private object ConnectionInfoFactory : Function2<Scope, ParametersHolder, StopCallback> {
    override fun invoke(scope: Scope, params: ParametersHolder): StopCallback {
        // Each resolution wraps the Fetcher from the current scope.
        return IndexFlowFactory(scope.get<Fetcher>())
    }
}

/**
 * Pause callback backed by a [ConnectionStateFlowFactory]
 */
private object ConnectionStatusFactory : Function2<Scope, ParametersHolder, PauseCallback> {
    override fun invoke(scope: Scope, params: ParametersHolder): PauseCallback {
        // Same Fetcher dependency as the stop callback. Each resolution builds its own flow
        // factory.
        return ConnectionStateFlowFactory(scope.get<Fetcher>())
    }
}

/**
 * Server list built from the time factory and the step
 */
private object ServerListFactory : Function2<Scope, ParametersHolder, ServerList> {
    override fun invoke(scope: Scope, params: ParametersHolder): ServerList {
        // The time factory and the step are resolved from the same scope on every call, because
        // ServerList is registered as a factory.
        return ServerListImpl(
            scope.get<CurrentTimeFactory>(),
            scope.get<Step>()
        )
    }
}

/**
 * Config store using the name formatter
 */
private object ConfigStoreFactory : Function2<Scope, ParametersHolder, ValueCallback> {
    /**
     * NameFormatter is a factory, so each config store receives its own StatusTextProvider.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ValueCallback {
        return ConfigStore(
            scope.get<NameFormatter>()
        )
    }
}
/**
 * Preferences store using the name formatter
 */
private object PreferencesStoreFactory : Function2<Scope, ParametersHolder, ResultCallback> {
    /**
     * Like the config store, this receives a fresh StatusTextProvider on each resolution.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ResultCallback {
        return PreferencesStore(
            scope.get<NameFormatter>()
        )
    }
}
/**
 * Name formatter backed by [StatusTextProvider]
 */
private object StorageFactory : Function2<Scope, ParametersHolder, NameFormatter> {
    override fun invoke(scope: Scope, params: ParametersHolder): NameFormatter {
        // Needs an Android Context registered in the container; resolution fails without it.
        return StatusTextProvider(
            scope.get<Context>()
        )
    }
}
/**
 * Connection state store API built by the network client builder
 */
private object ApiClientFactory : Function2<Scope, ParametersHolder, ConnectionStateStoreApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): ConnectionStateStoreApi {
        // Resolving a type with no definition makes Koin throw here, so NetworkClientBuilder and
        // StateProvider must both stay registered.
        val build = scope.get<NetworkClientBuilder>()
        return build.build()
    }
}

/**
 * Network client builder using the state provider
 */
private object RepositoryFactory : Function2<Scope, ParametersHolder, NetworkClientBuilder> {
    override fun invoke(scope: Scope, params: ParametersHolder): NetworkClientBuilder {
        return NetworkClientBuilder(
            scope.get<StateProvider>(),
        )
    }
}

/**
 * VPN service screen launcher using the state supplier
 */
private object AccountServiceFactory : Function2<Scope, ParametersHolder, PrepareVpnServiceScreenLauncher> {
    override fun invoke(scope: Scope, params: ParametersHolder): PrepareVpnServiceScreenLauncher {
        // StateSupplier is resolved from the scope each time a launcher is built.
        return PrepareVpnServiceScreenLauncher(
            scope.get<StateSupplier>(),
        )
    }
}

/**
 * Returns true for every input, including null.
 */
object AlwaysTrueFilter: Function1<String?,Boolean>{
    override fun invoke(p1: String?): Boolean {
        return true
    }
}

/**
 * Builds a [ScreenSpec] whose result handler passes activity results to the screen launcher,
 * blocking until the launcher has handled them.
 */
class ScopedDefinitionFactory(
    private val kc: KClass<*>,
    private val function: Function1<*, *>
) : Function2<Scope, ParametersHolder, ScreenSpec> {

    override fun invoke(scope: Scope, params: ParametersHolder): ScreenSpec {
        // Each activity result blocks the calling thread until the launcher has finished handling
        // it, so a slow handler stalls whichever thread delivers results.
        val handler = ResultHandlerWrapper { result ->
            val prepareResult: PrepareVpnState.PrepareResult = runBlocking {
                // The launcher is looked up only when a result arrives, not when the ScreenSpec is
                // built. It is registered as a factory, so each result gets a newly built
                // launcher.
                val launcher: PrepareVpnServiceScreenLauncher = scope.get()
                launcher.handleActivityResult(result)
            }
            prepareResult
        }

        return ScreenSpec(kc, function, handler)
    }
}
