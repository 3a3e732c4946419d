package screens

import app.router.NavigationDispatcher
import di3.BackNavigationModuleFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * Registers the handler built by [factory] for the screens of [type] that [predicate] accepts,
 * under [qualifier].
 */
fun <T> Module.hierarchyDeepLink(
    qualifier: Qualifier,
    type: KClass<*>,
    predicate: (T) -> Boolean,
    factory: (Scope) -> NavigationDispatcher,
) = BackNavigationModuleFactory.registerSingletonDefinition(this, qualifier, type, predicate, factory)
