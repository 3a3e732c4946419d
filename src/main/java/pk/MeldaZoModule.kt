package pk

import app.connection.TaskFactory
import app.callbacks.StateProvider
import app.callbacks.StopCallback
import app.callbacks.TimeProvider
import Db.PurchaseStore
import Db.RemoteDataProvider
import In.ActionHandler
import app.handler3.TitleFormatter
import advertising.StateHolder
import app.session2.AdSessionController
import app.session2.SessionHandle
import invocation.Invocation
import app.analytics2.PermissionRepository
import app.subscription3.DeeplinkSource
import logging.BrowserLogger
import logging.ConnectionSource
import logging.ConnectionStoreFactory
import org.koin.core.definition.Kind
import billing.BillingClient2
import billing.StatusSource
import app.definitions.DefinitionFactory
import app.check.PaywallComponent
import app.config4.b_2

object MeldaZoModule {

    /**
     * Qualifier shared by the BrowserLogger registration and its lookup in createDependencies;
     * both must use this same object to resolve.
     */
    val logger: qv.a_2 = qv.c_2("MeldaZo")

    fun createModule(): nv.a_2 {
        return b_2.b(false, ModuleDefinition::defineModule)
    }

    object ModuleDefinition {
        fun defineModule(moduleBuilder: nv.a_2) {
            // Registers a BrowserLogger factory under the MeldaZo qualifier
            val loggerDef = jv.a_2<Any>(
                rv.c_2.e.a(),
                BrowserLogger::class,
                logger,
                DefinitionFactory(ReportServiceFactory::createService),
                Kind.Factory,
                emptyList()
            )
            // The wrap, add and jv.e_2 steps are repeated for each definition below.
            val loggerFactory = lv.a_2<Any>(loggerDef)
            moduleBuilder.g(loggerFactory)
            jv.e_2<Any>(moduleBuilder, loggerFactory)

            // Registers a PaywallComponent factory that aggregates its dependencies
            val reportDef = jv.a_2<Any>(
                rv.c_2.e.a(),
                PaywallComponent::class,
                null,
                ReportDependencyFactory::createDependencies,
                Kind.Factory,
                emptyList()
            )
            val factoryDef = lv.a_2<Any>(reportDef)
            moduleBuilder.g(factoryDef)
            jv.e_2<Any>(moduleBuilder, factoryDef)
        }

        object ReportServiceFactory {
            fun createService(scope: sv.a_2, params: pv.a_2): BrowserLogger {
                // Built from the ConnectionSource resolved in the same scope.
                return ConnectionStoreFactory.create(
                    "MeldaZo",
                    scope.e(ConnectionSource::class, null, null) as ConnectionSource
                )
            }
        }

        object ReportDependencyFactory {
            fun createDependencies(scope: sv.a_2, params: pv.a_2): PaywallComponent {
                // Every dependency is resolved by class without a qualifier, except BrowserLogger,
                // which passes logger to match the definition above. Each cast throws
                // ClassCastException if the scope returns a different type.
                return PaywallComponent(
                    adSessionController = scope.e(AdSessionController::class, null, null) as AdSessionController,
                    remoteDataProvider = scope.e(RemoteDataProvider::class, null, null) as RemoteDataProvider,
                    purchaseRepository = scope.e(PurchaseStore::class, null, null) as PurchaseStore,
                    prefsProvider = scope.e(StateProvider::class, null, null) as StateProvider,
                    timeSource = scope.e(TimeProvider::class, null, null) as TimeProvider,
                    executorFactory = scope.e(TaskFactory::class, null, null) as TaskFactory,
                    disableAdsHelper = scope.e(StateHolder::class, null, null) as StateHolder,
                    consentHelper = scope.e(PermissionRepository::class, null, null) as PermissionRepository,
                    appStateProvider = scope.e(SessionHandle::class, null, null) as SessionHandle,
                    flowManager = scope.e(DeeplinkSource::class, null, null) as DeeplinkSource,
                    billingLogger = scope.e(BrowserLogger::class, logger, null) as BrowserLogger,
                    gson = scope.e(Invocation::class, null, null) as Invocation,
                    paywallService = scope.e(BillingClient2::class, null, null) as BillingClient2,
                    billingManager = scope.e(StatusSource::class, null, null) as StatusSource,
                    remoteDataController = scope.e(ActionHandler::class, null, null) as ActionHandler,
                    resourceManager = scope.e(StopCallback::class, null, null) as StopCallback,
                    stringProvider = scope.e(TitleFormatter::class, null, null) as TitleFormatter
                )
            }
        }
    }
}
