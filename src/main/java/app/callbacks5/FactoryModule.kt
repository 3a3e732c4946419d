/*
 * Registers an ActionHandler factory, wrapped in DefinitionFactory, whose instances are
 * TrackerActionHandlers built from a scope dependency, and a single EventHandler backed by
 * AdCacheManager.
 */
package app.callbacks5

import ads.cache.CacheEntry
import ads.loader.AdCacheManager
import ads.loader.TrackerActionHandler
import app.definitions.DefinitionFactory
import app.handler2.ActionHandler
import app.handler2.EventHandler
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FactoryModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        // As a factory, each resolution yields a new TrackerActionHandler.
        module.factory<ActionHandler>(definition = DefinitionFactory(ActionHandlerDefinition))
        module.single<EventHandler>(definition = EventHandlerDefinition)
    }

    private object ActionHandlerDefinition : (Scope, ParametersHolder) -> ActionHandler {
        override fun invoke(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): ActionHandler =
            TrackerActionHandler(scope.get())
    }

    /**
     * getAll collects the CacheEntry definitions present when this single is first built; later
     * registrations are not seen.
     */
    private object EventHandlerDefinition : (Scope, ParametersHolder) -> EventHandler {
        // The third constructor parameter keeps its default value.
        override fun invoke(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): EventHandler =
            AdCacheManager(scope.getAll<CacheEntry>(), scope.get(), cacheCapacityProvider = scope.get())
    }
}
