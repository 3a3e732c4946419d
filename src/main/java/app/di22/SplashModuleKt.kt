/*
 * Builds the Koin module for the splash feature. It registers the splash A/B feature request and
 * the feature object under two types, a logger, two view models, and two navigation flows that
 * both open SplashActivity: one for LaunchParams and one for DeeplinkScreen routes. Private
 * helpers then add the stored splash state, the data sources and the config services to this same
 * module. CoreModule and NetworkModule are included.
 */
package app.di22

import app.cache.JsonStore
import app.callback2.EventHandler
import app.callback2.ValueCallback
import app.connection.effects.ConnectionEffectMapper
import app.definitions.DefinitionFactory
import app.di.features2.FeatureRegistrar
import app.dispatch2.ClassKeys
import app.events2.FlowFactory
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.handler2.EventHandler as AdCache
import feed.sync.SplashEventTrigger
import logging.BrowserLogger
import logging.ConnectionStoreFactory
import di3.BackNavigationModuleFactory
import app.rollout.ConfigApplier
import app.rollout.ConfigHandler
import app.rollout.ConfigUpdateStep
import app.rollout.EligibilityChecker
import app.rollout.PingServersSync
import app.rollout.ResetPingServersAction
import app.rollout.ResumeSplashChecker
import app.rollout.SettingsFunction
import app.rollout.SettingsUpdater
import app.rollout.ShownScreensChecker
import app.rollout.SplashTrigger
import app.rollout.StateSource
import app.screens.ForceUpgradeScreen
import launch.LaunchParams
import app.splash.SplashIntentHelper
import app.launch2.NoopHandler
import app.launch2.SplashScreenAbFeature
import app.launch2.SplashScreenConfig
import app.launch2.SplashState
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.StateFactory
import app.router.PathEvent as DeeplinkScreen
import com.quarato.feature.splash.presentation.activity.SplashActivity
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import viewmodel.ForceUpgradeViewModel
import viewmodel.ScreenViewModel

fun createSplashModule(): Module = module {
    // Read once, so the TaggedRequest single and the SplashScreenAbFeature single below share this
    // one instance.
    val splashScreenFeature = SplashScreenAbFeature.instance
    // Wraps the splash config serializer in FeatureConfig, so the ValueTrigger decodes the flag
    // and the extra config together as one value.
    val splashScreenConfigSerializer = FeatureConfig.serializer(
        SplashScreenConfig.serializer()
    )

    // A/B feature request for the splash screen, keyed by the feature's class
    single(ClassKeys.keyOf(splashScreenFeature::class)) {
        TaggedRequest(
            splashScreenFeature.id,
            TriggerKind.ValueTrigger(splashScreenConfigSerializer),
        ) {
            // The trailing lambda yields a FeatureConfig that starts disabled and carries a
            // default SplashScreenConfig.
            FeatureConfig(
                isEnabled = StateFactory.create(false),
                extra = SplashScreenConfig()
            )
        }
    } bind TaggedRequest::class

    // One object instance serves both as SplashScreenAbFeature and as a feature (Settings2).
    single<SplashScreenAbFeature> { splashScreenFeature } bind Settings2::class

    // Registered under the scope qualifier, so a lookup must pass that qualifier to get this
    // logger. Each resolution creates a new store named Splash.
    factory<BrowserLogger>(
        scope,
        DefinitionFactory { ConnectionStoreFactory.create("Splash", get()) }
    )

    includes(CoreModule)

    factory {
        ScreenViewModel(
            attemptReader = get(),
            loader = get(),
        )
    }

    // The screen arrives as a Koin parameter, so callers must supply it when they resolve this
    // view model. The mapper's second dependency is resolved with the scope qualifier.
    factory { (screen: ForceUpgradeScreen) ->
        ForceUpgradeViewModel(
            screen,
            ConnectionEffectMapper(
                get(),
                get(scope),
            )
        )
    }

    // The cast to LaunchParams matches the type this flow is registered for. The launch params are
    // written into the intent that starts SplashActivity.
    BackNavigationModuleFactory.registerSingleton(this, LaunchParams::class) {
        FlowFactory.createFromKClassSimple(SplashActivity::class) { screen, intent ->
            SplashIntentHelper.putLaunchParams(screen as LaunchParams, intent)
        }
    }

    // Deeplink routes open the same activity, but only those that isAllowedRoute accepts. This
    // definition is qualified by scope.
    BackNavigationModuleFactory.registerSingletonDefinition(
        module = this,
        qualifier = scope,
        type = DeeplinkScreen::class,
        predicate = SplashIntentHelper::isAllowedRoute,
        factory = {
            FlowFactory.createFromKClassSimple(SplashActivity::class) { screen, intent ->
                SplashIntentHelper.putDeepLinkExtras(screen as DeeplinkScreen, intent)
            }
        }
    )

    // These helpers add their definitions straight into this module, not into separate modules.
    registerSplashInfo(this)
    registerDataSources(this)
    registerCoreServices(this)

    includes(NetworkModule)
}

/**
 * Built from the same class key as the A/B feature request, so the qualified definitions share
 * SplashScreenAbFeature's key.
 */
private val scope: Qualifier = ClassKeys.keyOf(SplashScreenAbFeature::class)

/**
 * Keeps SplashState as JSON under the splash.info label. When nothing is stored, it falls back to
 * a state with a false flag and an empty set.
 */
private fun registerSplashInfo(module: Module) = FeatureRegistrar.register(
    module = module,
    accessor = NoopHandler.instance,
    defaultValue = { SplashState(false, emptySet()) },
    storeFactory = { JsonStore(get(), SplashState.serializer()) },
    label = "splash.info"
)

/**
 * Both are factories, so every injection gets a new instance.
 */
private fun registerCoreServices(module: Module) {
    module.factory<ConfigHandler> { PingServersSync(get(), get()) }
    module.factory<ConfigUpdateStep> { ShownScreensChecker(get(), get()) }
}

/**
 * Binds each rollout class to the interface that consumers ask for. All of these are factories, so
 * no instance is cached between injections.
 */
private fun registerDataSources(module: Module) {
    module.factory<ValueCallback> { ResumeSplashChecker(get(), get()) }
    module.factory<EventHandler> { ResetPingServersAction(get()) }
    module.factory<SettingsUpdater> {
        SettingsUpdater.FACTORY.create(
            get(),
            get()
        )
    }
    module.factory<StateSource> {
        StateSource.FACTORY.create(
            get()
        )
    }
    module.factory<SettingsFunction> { SplashTrigger(get()) }
    // The splash's loading: the ad cache sizes its sources again, so they fill for the splash ad.
    module.factory { SplashEventTrigger { get<AdCache>().recalculateCapacity() } }
    // Each of the six constructor arguments is resolved by type from this module or from the
    // included ones.
    module.factory<ConfigApplier> {
        EligibilityChecker(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}
