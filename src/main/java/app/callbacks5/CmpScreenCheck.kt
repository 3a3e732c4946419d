/*
 * Supplies Koin registrations for ad services and for ad initialization driven by navigation,
 * split into four groups whose registerDefinitions each fill a given module. ModuleRegistration
 * and AnalyticsModule register ad and session services by type. In CoreModule2, a ConnectionStore
 * under cmpQualifier feeds a single AdMobInitializer; a navigation handler for DefaultProvider
 * calls its initialize with the host, and a ScreenSpec returns its initState. ReportingModule
 * passes cmpQualifier on to ServiceModule.
 */
package app.callbacks5

import ads.admob.AdLoadingCycle
import ads.admob.AdUnitChecker
import ads.admob.AdUnitSource
import ads.admob.AdsService
import ads.admob.AppOpenAdsLoaderWrapper
import ads.admob.BannerAdSource
import ads.admob.ConfigService
import ads.admob.FullScreenAdSource
import ads.admob.NativeBannerAdSource
import ads.admob.SessionState
import ads.admob2.AdMobInitializer
import app.callbacks4.ZeroArgFunction
import app.connection.ConnectionStore
import app.defaults2.DefaultProvider
import app.definitions.DefinitionWrapper
import app.di4.ServiceModule
import app.dispatch.dispatcherFor
import app.navigation.NavigationHandler
import di3.BackNavigationModuleFactory
import app.privacy3.PrivacyModeInitializer
import app.qualifiers.qualifierFor
import app.router.NavigationDispatcher
import app.router.ResultFunction
import app.router.ScreenSpec
import app.scopes.resolveApplication
import kotlin.reflect.KClass
import navigation.host.FragmentNavHost
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import settings.ConnectionSettings
import settings.primary.PrimaryConnectionSettings
import settings.secondary.SecondaryConnectionSettings

class CmpScreenCheck {

    object ModuleRegistration {

        /**
         * Each definition is a factory, so every lookup builds a new object. AdUnitSource and
         * AdLoadingCycle go through DefinitionWrapper, while the rest pass create functions
         * directly.
         */
        fun registerDefinitions(module: Module) {
            // Provides the ad unit source
            module.factory<AdUnitSource>(definition = DefinitionWrapper(::provideAdUnitSource))

            // Provides implementation for checking ad unit availability
            module.factory<AdUnitChecker>(definition = AdUnitCheckerDefinition::create)

            // Provides implementation for banner ad sources
            module.factory<BannerAdSource>(definition = BannerAdSourceDefinition::create)

            // Provides implementation for native banner ad sources
            module.factory<NativeBannerAdSource>(definition = NativeBannerAdSourceDefinition::create)

            // Provides implementation for full screen ad sources
            module.factory<FullScreenAdSource>(definition = FullScreenAdSourceDefinition::create)

            // Provides the app open ads loader
            module.factory<AppOpenAdsLoaderWrapper>(definition = AppOpenAdsLoaderDefinition::create)

            // Provides the ads service
            module.factory<AdsService>(definition = AdsServiceDefinition::create)

            // Provides the configuration service
            module.factory<ConfigService>(definition = ConfigServiceDefinition::create)

            // Provides the ad loading cycle
            module.factory<AdLoadingCycle>(definition = DefinitionWrapper(CacheServiceDefinition::create))
        }

        /**
         * Its one dependency is resolved unqualified, by the type ConfigService.create expects,
         * and the parameters holder is ignored. CacheServiceDefinition and
         * AnalyticsServiceDefinition follow the same pattern.
         */
        object ConfigServiceDefinition {
            fun create(scope: Scope, parameters: ParametersHolder): ConfigService {
                return ConfigService.create(scope.get())
            }
        }

        object CacheServiceDefinition {
            fun create(scope: Scope, parameters: ParametersHolder): AdLoadingCycle {
                return AdLoadingCycle.create(scope.get())
            }
        }

    }

    object AnalyticsModule {

        fun registerDefinitions(module: Module) {
            // Provides the session state
            module.factory<SessionState>(definition = AnalyticsServiceDefinition::create)
        }

        object AnalyticsServiceDefinition {
            fun create(scope: Scope, parameters: ParametersHolder): SessionState {
                return SessionState.create(scope.get())
            }
        }
    }

    object CoreModule2 {

        /**
         * Only the ConnectionStore uses cmpQualifier here, so an unqualified ConnectionStore
         * lookup will not find this definition.
         */
        fun registerDefinitions(module: Module) {
            // Provides the connection store under the shared qualifier
            module.factory<ConnectionStore>(cmpQualifier, DefinitionWrapper(ViewModelDefinition::create))

            // This is a single, so the navigation handler and the token provider both reach one
            // instance. The ConnectionStore it captures is resolved once, even though the store
            // itself is a factory.
            module.single<AdMobInitializer>(definition = LoaderDefinition::create)

            // Passes the DefaultProvider type and FlowHandlerFactory.create, which wraps a
            // FlowCollector holding the scope in a dispatcher.
            BackNavigationModuleFactory.registerSingleton(
                module,
                DefaultProvider::class,
                FlowHandlerFactory::create
            )

            // Provides the screen spec for DefaultProvider, keyed by its type
            val providerType = DefaultProvider::class
            // It is keyed by qualifierFor(DefaultProvider::class), so it does not clash with
            // ScreenSpec definitions under other qualifiers. Its filter accepts every string.
            module.single(qualifier = qualifierFor(providerType)) {
                ScreenSpec(providerType, AlwaysTrueFilter::isAllowed, TokenProvider(this))
            } bind ScreenSpec::class

            // Provides the privacy mode initializer
            module.factory<PrivacyModeInitializer>(
                qualifier = qualifierFor(PrivacyModeInitializer::class),
                definition = NetworkClientDefinition::create
            ) bind ZeroArgFunction::class
        }

        /**
         * Merges primary and secondary settings with ConnectionSettings.combine and passes the
         * result, plus one unqualified dependency, to ConnectionStore.create. Both settings types
         * must be registered.
         */
        object ViewModelDefinition {
            fun create(scope: Scope, parameters: ParametersHolder): ConnectionStore {
                return ConnectionStore.create(
                    ConnectionSettings.combine(
                        scope.get<PrimaryConnectionSettings>(),
                        scope.get<SecondaryConnectionSettings>()
                    ),
                    scope.get()
                )
            }
        }

        object LoaderDefinition {
            fun create(scope: Scope, parameters: ParametersHolder): AdMobInitializer {
                return AdMobInitializer(
                    scope.get(),
                    scope.get<ConnectionStore>(cmpQualifier)
                )
            }
        }

        object FlowHandlerFactory {
            fun create(scope: Scope): NavigationDispatcher {
                return dispatcherFor(FlowCollector(scope))
            }

            /**
             * Looks up AdMobInitializer on each flow rather than storing it, so resolution happens
             * when navigation runs, not when the dispatcher is built.
             */
            private class FlowCollector(private val scope: Scope) : NavigationHandler<DefaultProvider> {
                override suspend fun handleFlow(
                    content: DefaultProvider,
                    hostProvider: FragmentNavHost
                ) {
                    scope.get<AdMobInitializer>().initialize(hostProvider)
                }
            }
        }

        /**
         * Ignores the token class, entry id and host, and returns the single AdMobInitializer's
         * initState at call time.
         */
        private class TokenProvider(private val scope: Scope) :
            ResultFunction {
            override fun invoke(
                token: KClass<*>,
                entryId: String,
                hostProvider: FragmentNavHost
            ) = scope.get<AdMobInitializer>().initState

        }


        /**
         * Each lookup builds a new initializer around the application resolved from the scope.
         */
        object NetworkClientDefinition {
            fun create(scope: Scope, parameters: ParametersHolder): PrivacyModeInitializer {
                return PrivacyModeInitializer(scope.resolveApplication())
            }
        }

        /**
         * The argument is never read, so every value passes.
         */
        object AlwaysTrueFilter {
            fun isAllowed(isConnected: String): Boolean {
                return true
            }
        }
    }

    object ReportingModule {

        fun registerDefinitions(module: Module) {
            // Hands the module and cmpQualifier to ServiceModule and registers nothing itself.
            ServiceModule.registerDefinitions(module, cmpQualifier)
        }
    }

}
