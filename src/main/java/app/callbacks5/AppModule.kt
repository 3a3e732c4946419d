/*
 * Registers Koin definitions for the banner, interstitial and app-open ad controllers, and links
 * ad screen and slot classes to navigation dispatchers and qualified ScreenSpec entries. Each
 * controller builder collects every ModuleConfig in the scope, pairs each config's module with a
 * value for that ad format, and passes the list on with a format-specific selector and the shared
 * AdRequestHandler. Each ScreenSpec gets a result function that keeps the resolving scope and
 * reads a controller or initializer flow from it only when called.
 */
package app.callbacks5

import ads.appopen.AdsInitializer
import ads.appopen.AppOpenAdController
import ads.appopen.BannerAdController
import ads.appopen.InterstitialAdController
import advertising.AdConfigProvider
import app.ads.AppOpenAdSlot
import app.ads.BannerAdScreen
import app.ads.DefaultHandler
import app.ads.InterstitialAdSlot
import app.ads7.AdRequestHandler
import app.ads7.PriorityAdSelector
import app.ads7.RandomAdSelector
import app.ads7.RoundRobinAdSelector
import app.events2.ContinuationFlowFactory
import app.events2.FlowFactory
import app.events2.NamedFlowFactory
import app.navigation.NavigationAction
import app.qualifiers.screenQualifier
import app.router.NavigationDispatcher
import app.callbacks5.ScreenResultFunction as ResultFunction
import app.router.ScreenSpec
import di3.registerSingleton as registerDispatcher
import kotlin.reflect.KClass
import navigation.host.FragmentNavHost
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind

object AppModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<BannerAdController>(definition = ListCollectorBuilder)
        module.single<InterstitialAdController>(definition = ListProcessorBuilder)
        module.single<AppOpenAdController>(definition = PipelineBuilder)
        // DefaultHandler has no controller of its own here; its dispatcher fetches through
        // AdsInitializer instead.
        module.registerDispatcher(DefaultHandler::class, SessionFlowFactory)
        // The three ScreenSpec singles share one type, so each needs the qualifier built from its
        // class to stay distinct; bind also registers ScreenSpec as a secondary type of the
        // definition.
        module.single<ScreenSpec>(
            screenQualifier(DefaultHandler::class),
            definition = ClientBindingFactory(DefaultHandler::class, AlwaysTrueValidator)
        ).bind(ScreenSpec::class)
        // BannerAdScreen gets a dispatcher but no ScreenSpec in this module.
        module.registerDispatcher(BannerAdScreen::class, CardFlowFactory)
        module.registerDispatcher(InterstitialAdSlot::class, LoaderFlowFactory)
        module.registerDispatcher(AppOpenAdSlot::class, ListFlowFactory)
        module.single<ScreenSpec>(
            screenQualifier(InterstitialAdSlot::class),
            definition = StateBindingFactory(InterstitialAdSlot::class, AlwaysTrueChecker)
        ).bind(ScreenSpec::class)
        module.single<ScreenSpec>(
            screenQualifier(AppOpenAdSlot::class),
            definition = ActionBindingFactory(AppOpenAdSlot::class, AlwaysTrueFilter)
        ).bind(ScreenSpec::class)
    }

    /**
     * All three arguments are ignored. AdsInitializer is looked up in the kept scope on every
     * call, not at construction, so each call returns whatever `results` the resolved instance
     * holds at that moment.
     */
    private class ClientStateProvider(private val scope: Scope) :
        ResultFunction {
        override fun invoke(
            @Suppress("UNUSED_PARAMETER") kclass: KClass<*>,
            @Suppress("UNUSED_PARAMETER") name: String,
            @Suppress("UNUSED_PARAMETER") navHost: FragmentNavHost
        ) = scope.get<AdsInitializer>().results
    }

    private class StateFlowProvider(private val scope: Scope) :
        ResultFunction {
        override fun invoke(
            @Suppress("UNUSED_PARAMETER") kclass: KClass<*>,
            @Suppress("UNUSED_PARAMETER") name: String,
            @Suppress("UNUSED_PARAMETER") navHost: FragmentNavHost
        ) = scope.get<InterstitialAdController>().state
    }

    private class ActionStateProvider(private val scope: Scope) :
        ResultFunction {
        override fun invoke(
            @Suppress("UNUSED_PARAMETER") kclass: KClass<*>,
            @Suppress("UNUSED_PARAMETER") name: String,
            @Suppress("UNUSED_PARAMETER") navHost: FragmentNavHost
        ) = scope.get<AppOpenAdController>().stateFlow
    }

    /**
     * Used as a Koin definition; the ParametersHolder is ignored. This factory and the two below
     * differ only in which result function they attach to the ScreenSpec.
     */
    private class ClientBindingFactory(
        private val kclass: KClass<*>,
        private val predicate: (String) -> Boolean
    ) : (Scope, ParametersHolder) -> ScreenSpec {
        override fun invoke(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): ScreenSpec =
            ScreenSpec(kclass, predicate, ClientStateProvider(scope))
    }

    private class StateBindingFactory(
        private val kclass: KClass<*>,
        private val predicate: (String) -> Boolean
    ) : (Scope, ParametersHolder) -> ScreenSpec {
        override fun invoke(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): ScreenSpec =
            ScreenSpec(kclass, predicate, StateFlowProvider(scope))
    }

    private class ActionBindingFactory(
        private val kclass: KClass<*>,
        private val predicate: (String) -> Boolean
    ) : (Scope, ParametersHolder) -> ScreenSpec {
        override fun invoke(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): ScreenSpec =
            ScreenSpec(kclass, predicate, ActionStateProvider(scope))
    }

    /**
     * Accepts every string, so a ScreenSpec built with this predicate never rejects a value; the
     * two objects below behave the same way.
     */
    private object AlwaysTrueValidator : (String) -> Boolean {
        override fun invoke(@Suppress("UNUSED_PARAMETER") value: String): Boolean = true
    }

    private object AlwaysTrueChecker : (String) -> Boolean {
        override fun invoke(@Suppress("UNUSED_PARAMETER") name: String): Boolean = true
    }

    private object AlwaysTrueFilter : (String) -> Boolean {
        override fun invoke(@Suppress("UNUSED_PARAMETER") event: String): Boolean = true
    }

    private object SessionFlowFactory : (Scope) -> NavigationDispatcher {
        override fun invoke(scope: Scope): NavigationDispatcher =
            ContinuationFlowFactory.createHandler(SessionHandler(scope))

        /**
         * The DefaultHandler content is ignored; each handle call looks up AdsInitializer again
         * and fetches with the navHost it was given.
         */
        private class SessionHandler(private val scope: Scope) : NavigationAction<DefaultHandler> {
            override suspend fun handle(
                @Suppress("UNUSED_PARAMETER") content: DefaultHandler,
                navHost: FragmentNavHost
            ) {
                val adsInitializer = scope.get<AdsInitializer>()
                adsInitializer.fetch(navHost)
            }
        }
    }

    private object CardFlowFactory : (Scope) -> NavigationDispatcher {
        override fun invoke(scope: Scope): NavigationDispatcher {
            val controller = scope.get<BannerAdController>()
            // Only the banner dispatcher goes through NamedFlowFactory; the interstitial and
            // app-open dispatchers use FlowFactory.createFunctionFlow, all with the same
            // ControllerFlowProvider wrapper.
            return NamedFlowFactory.createNamedFlow(ControllerFlows.ControllerFlowProvider(controller))
        }
    }

    private object LoaderFlowFactory : (Scope) -> NavigationDispatcher {
        override fun invoke(scope: Scope): NavigationDispatcher {
            val controller = scope.get<InterstitialAdController>()
            return FlowFactory.createFunctionFlow(ControllerFlows.ControllerFlowProvider(controller))
        }
    }

    private object ListFlowFactory : (Scope) -> NavigationDispatcher {
        override fun invoke(scope: Scope): NavigationDispatcher {
            val controller = scope.get<AppOpenAdController>()
            return FlowFactory.createFunctionFlow(ControllerFlows.ControllerFlowProvider(controller))
        }
    }

    private object PipelineBuilder : (Scope, ParametersHolder) -> AppOpenAdController {
        override fun invoke(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): AppOpenAdController {
            // An empty list is not rejected here and simply reaches the controller as an empty
            // platform list.
            val platformDefinitions = scope.getAll<ModuleConfig>()
            // If options or onSuccess is null, the pair keeps the module with a null value rather
            // than dropping it; two configs, one without options, give [(m1, v1), (m2, null)].
            val platforms = platformDefinitions.map { definition ->
                definition.module to definition.options?.onSuccess?.invoke(scope)
            }
            // Each format uses its own selector: round-robin for app-open, random for
            // interstitial, priority for banner.
            val selector = scope.get<RoundRobinAdSelector>()
            val requestHandler = scope.get<AdRequestHandler>()
            // The type of the last argument is inferred from the constructor parameter; Koin
            // throws at build time if no matching definition exists.
            return AppOpenAdController(platforms, selector, requestHandler, scope.get())
        }
    }

    private object ListProcessorBuilder : (Scope, ParametersHolder) -> InterstitialAdController {
        override fun invoke(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): InterstitialAdController {
            val platformDefinitions = scope.getAll<ModuleConfig>()
            // No config is filtered out, and onLoadExecuted runs once per config when this single
            // is first built.
            val platforms = platformDefinitions.map { definition ->
                definition.module to definition.scopeInfo.onLoadExecuted(scope)
            }
            val selector = scope.get<RandomAdSelector>()
            val requestHandler = scope.get<AdRequestHandler>()
            return InterstitialAdController(platforms, selector, requestHandler, scope.get())
        }
    }

    private object ListCollectorBuilder : (Scope, ParametersHolder) -> BannerAdController {
        override fun invoke(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): BannerAdController {
            // With three configs of which one has a null onItemClick, the controller receives two
            // platform pairs.
            val platformDefinitions = scope.getAll<ModuleConfig>()
            // A platform without a banner launcher is left out.
            val platforms = platformDefinitions.filter { it.lifecycle.onItemClick != null }.map { definition ->
                definition.module to definition.lifecycle.onLoadExecuted(scope)
            }
            val configProvider = scope.get<AdConfigProvider>()
            val selector = scope.get<PriorityAdSelector>()
            val requestHandler = scope.get<AdRequestHandler>()
            // Unlike the other two builders, the banner controller also receives the
            // AdConfigProvider.
            return BannerAdController(platforms, configProvider, selector, requestHandler, scope.get())
        }
    }
}
