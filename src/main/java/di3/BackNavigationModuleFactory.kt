package di3

import app.dispatch2.ClassKeys
import app.router.BannerContent
import app.router.HandlerBinding
import app.router.NavigationDispatcher
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import kotlin.reflect.KClass

object BackNavigationModuleFactory {

    fun registerSingleton(module: Module, type: KClass<*>, factory: (Scope) -> NavigationDispatcher) {
        val key = ClassKeys.keyOf(type)
        // The predicate returns true for any BannerContent, so this binding never rejects one.
        registerSingletonDefinition(
            module = module,
            qualifier = key,
            type = type,
            predicate = { _: BannerContent -> true },
            factory = factory
        )
    }

    fun <T> registerSingletonDefinition(
        module: Module,
        qualifier: Qualifier,
        type: KClass<*>,
        predicate: (T) -> Boolean,
        factory: (Scope) -> NavigationDispatcher
    ) {
        // Runs on first resolution only, because the definition is a single. HandlerResolver calls
        // the predicate only for instances of type, which are the T the predicate was written for.
        @Suppress("UNCHECKED_CAST")
        val definition: (Scope, ParametersHolder) -> HandlerBinding = { scope, _ ->
            HandlerBinding(kClass = type, predicate = predicate as (BannerContent) -> Boolean, handler = factory(scope))
        }

        // bind exposes it to getAll<HandlerBinding>(); each registration needs its own qualifier or it
        // clashes with an earlier one.
        module.single(qualifier, definition = definition) bind HandlerBinding::class
    }
}
