package app.clickhouse.di

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import advertising.Evaluator
import advertising.SliderConfigProvider
import advertising.StringPredicate
import advertising.ThirdSourceLookup
import ads3.IronSourceAdCache
import ads3.NotificationIamGate
import app.analytics2.PermissionRepository
import ads.appopen.Fetcher
import ads.appopen.Resolver
import ads.appopen.Scheduler
import app.ads4.BannerController
import app.ads4.BannerLayoutFactory
import app.callbacks5.SingletonRegistrar
import commands.MonitorBackgroundActionRequestCmd
import app.dialog.flow.StateGetter
import ads.interstitial.BannerCacheStub
import ads.interstitial.CachedAdChecker
import ads.interstitial.InterstitialAdLoader
import ads.interstitial.IronSourceLoader
import ads.interstitial.NoCacheFilter
import ads.banner.ironsource.BannerAdLoader
import app.lifecycle.IronSourceLifecycleCallbacks
import app.advertising.SupportedMediationPlatform
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module as koinModule
import permissions.PermissionSource
import app.presenter.LifecycleCollector
import app.privacy.ActionCallback
import app.ironsource.banner.DefaultSettingsScreen

object IronSourceModule {
    /**
     * One qualifier serves both the qualified checker lookups and the qualified
     * lifecycle-callbacks binding, so changing it changes both.
     */
    private val ironSourceQualifier = qualifier("ironSource")

    fun getIronSourceQualifier(): Qualifier = ironSourceQualifier

    fun module(configProviderFactory: (Scope) -> (String) -> String): Module = buildModule(configProviderFactory)

    /**
     * Pulls in three other declarations alongside this module; each gets the same config provider
     * factory through module().
     */
    fun factoryModule(configProviderFactory: (Scope) -> (String) -> String): Module = koinModule {
        includes(
            koinModule(moduleDeclaration = CmpScreenCheck),
            koinModule(moduleDeclaration = V2RayServiceListener),
            koinModule(moduleDeclaration = ConsentSource),
            module(configProviderFactory)
        )
    }

    private fun buildModule(configProviderFactory: (Scope) -> (String) -> String): Module = koinModule {
        // Singleton, so configProviderFactory runs once, with the scope that first resolves the
        // cache, and every consumer shares that instance.
        single {
            IronSourceAdCache(
                configProvider = configProviderFactory(this),
                adAvailableChecker = get(qualifier = getIronSourceQualifier()),
                adFilterProvider = get(),
                coroutineScope = get()
            )
        }
        single<BannerLayoutFactory>(definition = CreateLifecycleServiceFactory)
        // Factory, so every resolution builds a new gate; ResolveIamGate therefore never returns a
        // shared instance.
        factory<NotificationIamGate>(definition = CreateSessionServiceFactory)
        // Qualified so it does not collide with other ActivityLifecycleCallbacks bindings of the
        // same type; resolve it with this qualifier.
        factory<Application.ActivityLifecycleCallbacks>(getIronSourceQualifier(), CreateActivityLifecycleCallbacks)
        factory<DefaultSettingsScreen>(definition = CreateNetworkFactory)
        // Providers are passed as objects and only resolve against the scope when invoked, so a
        // missing binding fails at that call rather than here.
        SingletonRegistrar.registerSingletonDefault(
            this,
            platform = SupportedMediationPlatform.IRON_SOURCE,
            adWidthProvider = ResolveAdCache,
            statusProvider = ResolveIamGate,
            nameProvider = ResolveCachedAdChecker,
            isShowingProvider = ResolveInterstitialLoader,
            isReadyProvider = ResolveLifecycleCollector,
            eligibilityProvider = ProvideNoCacheFilter,
            policyProvider = ProvideConfigInstance
        )
    }

    /**
     * Resolves a LifecycleCollector and hands it out as a Scheduler; that type has to be bound
     * elsewhere in the graph.
     */
    object ResolveLifecycleCollector: (Scope) -> Scheduler {
        override fun invoke(p1: Scope): Scheduler {
            return p1.get<LifecycleCollector>()
        }
    }

    /**
     * Ignores the scope and always returns the same object.
     */
    object ProvideNoCacheFilter: (Scope) -> StringPredicate {
        override fun invoke(p1: Scope): StringPredicate {
            return NoCacheFilter
        }
    }
    /**
     * Ignores the scope and always returns the same object.
     */
    object ProvideConfigInstance: (Scope) -> Evaluator {
        override fun invoke(p1: Scope): Evaluator {
            return BannerCacheStub
        }
    }

    object CreateLifecycleServiceFactory: (Scope, ParametersHolder) -> BannerLayoutFactory {
        override fun invoke(p1: Scope, p2: ParametersHolder): BannerLayoutFactory {
            return BannerController(
                adAvailableChecker = p1.get<MonitorBackgroundActionRequestCmd>(qualifier = getIronSourceQualifier()),
                loader = p1.get<BannerAdLoader>()
            )
        }
    }

    object CreateSessionServiceFactory: (Scope, ParametersHolder) -> NotificationIamGate {
        override fun invoke(p1: Scope, p2: ParametersHolder): NotificationIamGate {
            return NotificationIamGate(
                stateProvider = p1.get<StateGetter>(),
                analyticsCache = p1.get<PermissionRepository>(),
                subscriptionButtonRepository = p1.get<PermissionSource>(),
                iapInfoProvider = p1.get<IronSourceLoader>(),
                configProvider = p1.get<ThirdSourceLookup>(),
                sliderConfigProvider = p1.get<SliderConfigProvider>()
            )
        }
    }

    object CreateActivityLifecycleCallbacks: (Scope, ParametersHolder) -> Application.ActivityLifecycleCallbacks {
        override fun invoke(p1: Scope, p2: ParametersHolder): Application.ActivityLifecycleCallbacks {
            return IronSourceLifecycleCallbacks(dialogFactory = p1.get<ActionCallback>(), coroutineScope = p1.get<CoroutineScope>())
        }
    }

    object CreateNetworkFactory: (Scope, ParametersHolder) -> DefaultSettingsScreen {
        override fun invoke(p1: Scope, p2: ParametersHolder): DefaultSettingsScreen {
            return DefaultSettingsScreen()
        }
    }

    /**
     * Returns the singleton cache, so every Fetcher obtained here is the same instance.
     */
    object ResolveAdCache: (Scope) -> Fetcher {
        override fun invoke(p1: Scope): Fetcher {
            return p1.get<IronSourceAdCache>()
        }
    }

    object ResolveIamGate: (Scope) -> Resolver {
        override fun invoke(p1: Scope): Resolver {
            return p1.get<NotificationIamGate>()
        }
    }

    object ResolveCachedAdChecker: (Scope) -> StringPredicate {
        override fun invoke(p1: Scope): StringPredicate {
            return p1.get<CachedAdChecker>()
        }
    }

    object ResolveInterstitialLoader: (Scope) -> Evaluator {
        override fun invoke(p1: Scope): Evaluator {
            return p1.get<InterstitialAdLoader>()
        }
    }


}
