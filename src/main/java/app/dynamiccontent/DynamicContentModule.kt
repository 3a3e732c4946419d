/*
 * Wires the dynamic-content dependencies into Koin. defaultModule registers factory definitions
 * for Transformer, Handler2, Reducer, Gateway and DynamicContextFactory. Transformer, Handler2 and
 * Reducer each resolve a qualified registration from the same scope and pass it constructor
 * arguments resolved there, which forms a chain: Handler2 needs Reducer, and Reducer needs
 * Transformer. DynamicContextFactory resolves to module(scope), which returns a function that
 * turns per-call Params into a DynamicContext. That context is built from a UI container,
 * auto-wired services using an identity URI mapper, ref factories, and use cases that take a
 * command resolved from the captured scope.
 */
package app.dynamiccontent

import android.content.Intent
import app.navigation3.AppNavigator
import com.quarato.base.dynamiccontent.presentation.activity.DynamicContentActivity
import connection.MonitorConnectToServerEventsCmd
import dynamic.content.DynamicContentSerialization
import contextfactory.DynamicContextFactory
import app.definitions.DefinitionFactory
import dispatcher.ConvertingNavigationDispatcher
import dispatcher.createFromKClassSimple
import dynamiccontext.DynamicContentContainer
import dynamiccontext.DynamicContentFactories
import dynamiccontext.DynamicContentUseCases
import dynamic.context.DynamicContext
import gateway.Gateway
import app.di.modules.DynamicContentModules
import app.router.PathEvent as DeeplinkScreen
import app.router.NavigationDispatcher
import network.NetworkClient
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.callbacks3.ValueProvider
import registration.RegistrationQualifiers
import app.result.Reducer
import di3.BackNavigationModuleFactory.registerSingleton as registerDispatcher
import di3.BackNavigationModuleFactory.registerSingletonDefinition as registerFilteredDispatcher
import screen.DynamicContentId
import app.dynamiccontent2.DynamicContentScreen
import screen.isDynamicContentScreen
import screen.toDynamicContentScreen
import app.textdata.Handler2
import app.transform.Transformer
import uri.Uri as Uri2

/**
 * Dependency Injection module for Dynamic Content components.
 *
 * Registers:
 * - Transformer, Handler2, Reducer          -> factories delegating to their qualified definitions
 * - Gateway                                 -> factory
 * - DynamicContextFactory                   -> factory built by [module]
 * - DynamicContentScreen                    -> AppNavigator
 * - "/dynamic_content/" deeplink screens    -> ConvertingNavigationDispatcher
 * - DynamicContentId                        -> DynamicContentActivity
 */

/**
 * Get configured module definition.
 *
 * @param scope The scope for dependency resolution
 * @return DynamicContextFactory instance
 */
fun module(scope: Scope): DynamicContextFactory {
    // The resolving scope is captured by the returned factory and used for every later context it
    // builds.
    return createModule(scope)
}

// ====================================================================================
// Module Creation
// ====================================================================================

private fun createModule(scope: Scope): DynamicContextFactory {
    // Creating this factory does no work. Each invocation builds a new DynamicContext and makes
    // its scope lookups at that moment, so missing definitions only surface when a context is
    // requested.
    return DynamicContextFactory { params ->
        createDynamicContext(scope, params)
    }
}

/**
 * Create DynamicContext from parameters.
 *
 * Builds the container, services, factories and use cases for the given parameters.
 */
private fun createDynamicContext(scope: Scope, params: DynamicContextFactory.Params): DynamicContext {
    // The mapper returns every Uri2 unchanged, so services created below receive URIs exactly as
    // given.
    val urlMapper = IdentityMapper.mapper
    // The registry combines the per-call view model with the captured scope; its create call below
    // produces the services.
    val autoWiring = ServiceRegistry(source = params.viewModel, scope = scope)

    // The container only groups the UI-side objects from params: the fragment manager, lifecycle
    // owner, router (params.ui) and view model.
    val container = DynamicContentContainer(
        fragmentManager = params.fragmentManager,
        lifecycleOwner = params.lifecycleOwner,
        router = params.ui,
        viewModel = params.viewModel
    )

    val services = autoWiring.create(urlMapper)

    // Only refFactory comes from params here; nothing is resolved from the scope for the
    // factories.
    val factories = DynamicContentFactories(refFactory = params.refFactory)

    // useCases: Get MonitorConnectToServerEventsCmd from scope
    val monitorCmd = scope.get<MonitorConnectToServerEventsCmd>()
    // The command is fetched on each call rather than cached. If the scope has no
    // MonitorConnectToServerEventsCmd, scope.get throws and no context is returned.
    val useCases = DynamicContentUseCases(monitorCmd)

    return DynamicContext(
        container = container,
        services = services,
        factories = factories,
        useCases = useCases
    )
}

/**
 * Identity URI mapper -- returns the URI unchanged.
 */
private object IdentityMapper {
    /**
     * A function reference stored as a value, so the same mapper instance is reused by every
     * createDynamicContext call.
     */
    val mapper: (Uri2) -> Uri2 = ::identity

    private fun identity(uri: Uri2): Uri2 = uri
}

// ====================================================================================
// Default Configuration
// ====================================================================================

/**
 * Create default module configuration.
 */
fun defaultModule(): Module {
    return module {
        // register has a Module receiver type, so invoking it on this runs registerDefinitions
        // against the module being built.
        ModuleRegistration.register(this)
    }
}

private object ModuleRegistration {
    /**
     * Kotlin lets a reference to a one-parameter function fill an extension lambda type; the
     * Module parameter becomes the receiver.
     */
    val register: Module.() -> Unit = ::registerDefinitions

    /**
     * Every entry is a factory, so each resolution creates a new instance. Koin runs the
     * definitions only when resolved, so their registration order does not matter even though they
     * depend on each other.
     */
    private fun registerDefinitions(module: Module) {
        // ----------------------------------------------------------------------------
        // Transformer
        // ----------------------------------------------------------------------------
        module.factory<Transformer>(definition = DefinitionFactory(PageCache.factory))

        // ----------------------------------------------------------------------------
        // Handler2
        // ----------------------------------------------------------------------------
        module.factory<Handler2>(definition = DefinitionFactory(SearchRepository.factory))

        // ----------------------------------------------------------------------------
        // Reducer
        // ----------------------------------------------------------------------------
        module.factory<Reducer>(definition = DefinitionFactory(ContentRepository.factory))

        // ----------------------------------------------------------------------------
        // Gateway
        // ----------------------------------------------------------------------------
        module.factory<Gateway>(definition = GatewayFactory.factory)

        // ----------------------------------------------------------------------------
        // DynamicContextFactory (delegate)
        // ----------------------------------------------------------------------------
        module.factory<DynamicContextFactory>(definition = DefinitionFactory(ModuleDelegate.factory))

        // The three routes (DynamicContentScreen, the "/dynamic_content/" deeplink, DynamicContentId)
        // are in dynamicContentRoutesModule (DynamicContentRoutes.kt).
    }
}

// ====================================================================================
// Factory Objects
// ====================================================================================

/**
 * Resolves the Transformer registered under its qualifier, passing the ValueProvider.
 */
private object PageCache {
    /**
     * This ParametersHolder is ignored here, as in the other factory objects below; callers cannot
     * pass arguments through.
     */
    val factory: (Scope, ParametersHolder) -> Transformer = ::createPageCache

    private fun createPageCache(scope: Scope, parametersHolder: ParametersHolder): Transformer {
        // The parameters lambda runs when the qualified Transformer is created, so ValueProvider
        // is resolved from the same scope at that point.
        return scope.get(
            qualifier = RegistrationQualifiers.transformer(),
            parameters = {
                parametersOf(scope.get<ValueProvider>())
            }
        )
    }
}

/**
 * Resolves the Handler2 registered under its qualifier, passing the Reducer and NetworkClient.
 */
private object SearchRepository {
    /**
     * Resolving Handler2 through this module goes Handler2 → Reducer → Transformer. Each step
     * creates new instances because all three are factories.
     */
    val factory: (Scope, ParametersHolder) -> Handler2 = ::createSearchRepository

    private fun createSearchRepository(scope: Scope, parametersHolder: ParametersHolder): Handler2 {
        // Reducer here is the unqualified type, so it goes through ContentRepository's factory
        // before reaching the qualified Reducer.
        return scope.get(
            qualifier = DynamicContentModules.getTextFactoryQualifier(),
            parameters = {
                parametersOf(
                    scope.get<Reducer>(),
                    scope.get<NetworkClient>()
                )
            }
        )
    }
}

/**
 * Resolves the Reducer registered under its qualifier, passing the ValueProvider,
 * Transformer and NetworkClient.
 */
private object ContentRepository {
    /**
     * The three arguments must match the order the qualified Reducer definition reads them in,
     * since parametersOf is positional.
     */
    val factory: (Scope, ParametersHolder) -> Reducer = ::createContentRepository

    private fun createContentRepository(scope: Scope, parametersHolder: ParametersHolder): Reducer {
        // Transformer is resolved unqualified, going through PageCache's factory and therefore the
        // qualified Transformer with its ValueProvider.
        return scope.get(
            qualifier = DynamicContentSerialization.getContentFactoryKey(),
            parameters = {
                parametersOf(
                    scope.get<ValueProvider>(),
                    scope.get<Transformer>(),
                    scope.get<NetworkClient>()
                )
            }
        )
    }
}

/**
 * Gateway factory object.
 */
private object GatewayFactory {
    /**
     * Gateway is the only definition here built directly rather than looked up under a qualifier.
     */
    val factory: (Scope, ParametersHolder) -> Gateway = ::createGateway

    private fun createGateway(scope: Scope, parametersHolder: ParametersHolder): Gateway {
        // The type of connect is inferred from Gateway's parameter, and scope.get resolves that
        // type without a qualifier.
        return Gateway(
            connect = scope.get()
        )
    }
}

/**
 * DynamicContextFactory delegate factory object.
 */
private object ModuleDelegate {
    /**
     * Every resolution of DynamicContextFactory returns a new factory bound to the scope that
     * requested it.
     */
    val factory: (Scope, ParametersHolder) -> DynamicContextFactory = ::createFromModule

    private fun createFromModule(scope: Scope, parametersHolder: ParametersHolder): DynamicContextFactory {
        // Goes through module, so this path and a direct module call produce the same kind of
        // factory.
        return module(scope)
    }
}
