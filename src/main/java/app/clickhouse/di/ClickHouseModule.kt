/*
 * Registers Koin definitions for an IronSource banner destination and a StartupFlow screen spec
 * that follows the ad cache's initialization. configure registers two singletons through
 * singleInstance and one ScreenSpec singleton qualified by the StartupFlow type. That spec pairs
 * StartupFlow with a predicate that accepts every string and a FlowSourceDefinition. Its flow
 * takes the IronSourceAdCache state flow and emits Unit for each INITIALIZED state. Handling a
 * StartupFlow through AdCacheAttemptReader calls ensureInitialized on the same cache with the nav
 * host.
 */
package app.clickhouse.di

import ads3.InitializationState
import ads3.IronSourceAdCache
import app.ironsource.banner.IronSourceBannerFragment
import app.advertising.AdPlaceId
import reporting.ActionReporter as CmpScreenCheck
import app.events2.ContinuationFlowFactory.createHandler as create
import destinations.fragmentDestination as createNamedSimple
import navigation.host.FragmentNavHost
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import di3.registerSingleton as singleInstance
import app.navigation.NavigationAction as AttemptReader
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.core.qualifier.TypeQualifier
import app.callbacks5.ScreenResultFunction as ResultFunction
import app.router.NavigationDispatcher as RouteHandler
import app.router.ScreenSpec
import ironsource.banner.StartupFlow

object ClickHouseModule : (Module) -> Unit {
    /**
     * Lets the object be passed wherever a Module configuration function is expected.
     */
    override fun invoke(initializer: Module) = configure(initializer)

    fun configure(moduleBuilder: Module) {
        moduleBuilder.singleInstance(CmpScreenCheck::class, RepositoryDefinition)
        moduleBuilder.singleInstance(StartupFlow::class, EventSourceDefinition)

        // Screen spec for StartupFlow, kept as a singleton and also bound to ScreenSpec
        val kClass = StartupFlow::class
        val predicate = AlwaysTruePredicate
        moduleBuilder.single<ScreenSpec>(
            TypeQualifier(kClass),
            definition = FlowDefinitionFactory(kClass, predicate)
        ) bind ScreenSpec::class
    }

    object EventSourceDefinition : (Scope) -> RouteHandler {
        override fun invoke(scope: Scope): RouteHandler = createEventSource(scope)

        fun createEventSource(scope: Scope): RouteHandler = create(AdCacheAttemptReader(scope))
    }

    class AdCacheAttemptReader(private val scope: Scope) : AttemptReader<StartupFlow> {
        override suspend fun handle(document: StartupFlow, navHost: FragmentNavHost) {
            loadEvents(document, navHost)
        }

        suspend fun loadEvents(
            source: StartupFlow,
            navHost: FragmentNavHost
        ) {
            // The cache is resolved from the scope on each call rather than held in a field.
            val adCache = scope.get<IronSourceAdCache>()
            adCache.ensureInitialized(navHost)
        }
    }

    class FlowSourceDefinition(private val scope: Scope) : ResultFunction {
        override fun invoke(kClass: KClass<*>, name: String, navHost: FragmentNavHost): Flow<Unit> = createFlow(kClass, name, navHost)

        fun createFlow(kClass: KClass<*>, name: String, navHost: FragmentNavHost): Flow<Unit> {
            val adCache = scope.get<IronSourceAdCache>()
            val stateFlow = adCache.stateFlow
            // The filter must be the inner flow, because the Unit mapper consumes
            // InitializationState values. For upstream states X, INITIALIZED, INITIALIZED, the
            // result emits Unit twice.
            return InitializedFlowCollector(FilteredFlowCollector(stateFlow))
        }
    }

    // Passes on only the INITIALIZED state
    class FilteredFlowCollector(private val flow: Flow<InitializationState>) : Flow<InitializationState> {
        override suspend fun collect(collector: FlowCollector<InitializationState>) {
            // Each collect starts a new collection of the upstream flow, so the filter keeps no
            // state between collectors.
            flow.collect(FilteredFlowEmitter(collector))
        }

        class FilteredFlowEmitter(private val collector: FlowCollector<InitializationState>) : FlowCollector<InitializationState> {
            override suspend fun emit(value: InitializationState) {
                // Other states are dropped, so a collector gets nothing until the cache reports
                // INITIALIZED.
                if (value == InitializationState.INITIALIZED) {
                    collector.emit(value)
                }
            }
        }
    }

    // Maps every state to Unit
    class InitializedFlowCollector(private val flow: Flow<InitializationState>) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(InitializedFlowEmitter(collector))
        }

        class InitializedFlowEmitter(private val collector: FlowCollector<Unit>) : FlowCollector<InitializationState> {
            override suspend fun emit(value: InitializationState) {
                // The state value is discarded, and each upstream emission becomes exactly one
                // Unit.
                collector.emit(Unit)
            }
        }
    }

    object AlwaysTruePredicate : (String) -> Boolean {
        override fun invoke(p1: String): Boolean = alwaysTrue(p1)

        /**
         * The ScreenSpec in configure is built with this as its predicate, so every string it is
         * given passes.
         */
        fun alwaysTrue(p1: String): Boolean = true
    }

    object RepositoryDefinition : (Scope) -> RouteHandler {
        override fun invoke(scope: Scope): RouteHandler = createRepository(scope)

        fun createRepository(scope: Scope): RouteHandler =
            IronSourceBannerFragment::class.createNamedSimple(configure = RepositoryRegistrar)
    }

    object RepositoryRegistrar : (CmpScreenCheck, IronSourceBannerFragment) -> Unit {
        override fun invoke(
            repository: CmpScreenCheck,
            fragment: IronSourceBannerFragment
        ) = registerRepository(repository, fragment)

        fun registerRepository(
            repository: CmpScreenCheck,
            fragment: IronSourceBannerFragment
        ) {
            // The placement name is wrapped in AdPlaceId and written into the fragment's
            // arguments.
            IronSourceBannerFragment.writeArgs(AdPlaceId(repository.placementName), fragment)
        }
    }

    class FlowDefinitionFactory(
        private val kClass: KClass<StartupFlow>,
        private val processor: (String) -> Boolean
    ) : (Scope, ParametersHolder) -> ScreenSpec {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ScreenSpec = createFactory(scope, parameters)

        fun createFactory(scope: Scope, parameters: ParametersHolder): ScreenSpec {
            // Each call builds a new FlowSourceDefinition bound to the resolving scope. Because
            // the definition is registered as single, Koin makes that call once per container.
            return ScreenSpec(kClass, processor, FlowSourceDefinition(scope))
        }
    }
}
