package di3

import app.router.NavigationDispatcher
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * BackNavigationModuleFactory.registerSingleton with the module as receiver.
 */
fun Module.registerSingleton(type: KClass<*>, factory: (Scope) -> NavigationDispatcher) =
    BackNavigationModuleFactory.registerSingleton(this, type, factory)
