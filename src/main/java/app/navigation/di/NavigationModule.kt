/*
 * Registers Koin singletons that tie purchase logic to navigation: a PurchaseProcessor, a
 * PurchaseActionHandler, back-navigation entries built from them, and two ScreenSpecs passed to
 * RouteRegistrar. The subscription spec takes every route and streams the processor's state. The
 * deeplink spec takes only paths PurchaseActionHandler matches and streams the flows its actions
 * expand into.
 */
package app.navigation.di

import app.config4.RouteRegistrar
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind as DefinitionKind
import destinations.ActionDestinations
import destinations.StoreDestinations
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transform as transformEach
import org.koin.core.instance.SingleInstanceFactory
import app.dispatch2.ClassKeys
import loading.toFlow
import org.koin.core.module.Module
import app.router.PathEvent as DeeplinkScreen
import navigation.ScreenFlowProvider
import app.router.ScreenSpec
import purchase.PurchaseSubscriptionScreen
import app.purchase3.PurchaseActionHandler
import app.purchase3.PurchaseProcessor
import registry.DefinitionRegistry
import di3.BackNavigationModuleFactory
import kotlin.reflect.KClass

/**
 * Because (Module) -> Unit has the same shape as a Module.() -> Unit block, the object can be
 * passed wherever a module body is expected.
 */
object NavigationModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        configure(module)
    }

    fun configure(module: Module) {
        val processorDefinition = SingleInstanceFactory(BeanDefinition(DefinitionRegistry.newQualifier(), PurchaseProcessor::class, null, { PurchaseProcessor(get()) }, DefinitionKind.Singleton, emptyList()))
        module.add(processorDefinition)
        // An eager module also gets the definition through eager(); otherwise the singleton is
        // built on first lookup.
        if (module.isEager()) {
            module.eager(processorDefinition)
        }
        KoinDefinition(module, processorDefinition)
        BackNavigationModuleFactory.registerSingleton(module, PurchaseSubscriptionScreen::class) { StoreDestinations.create(get<PurchaseProcessor>()) }
        // The subscription screen accepts every route.
        val predicate: (String) -> Boolean = { true }
        val screenClass: KClass<PurchaseSubscriptionScreen> = PurchaseSubscriptionScreen::class
        val screenKey = ClassKeys.keyOf(screenClass)
        // The class-derived qualifier keeps this ScreenSpec and the deeplink one under separate
        // keys. The provider ignores its three arguments and resolves the singleton processor on
        // each call.
        val screenSpecDefinition = SingleInstanceFactory(BeanDefinition(DefinitionRegistry.newQualifier(), ScreenSpec::class, screenKey, { ScreenSpec(screenClass, predicate, ScreenFlowProvider { _, _, _ -> get<PurchaseProcessor>().observeState() }) }, DefinitionKind.Singleton, emptyList()))
        module.add(screenSpecDefinition)
        if (module.isEager()) {
            module.eager(screenSpecDefinition)
        }
        RouteRegistrar.registerType(KoinDefinition(module, screenSpecDefinition), ScreenSpec::class)
        // The six get() calls are resolved by type when the handler is first built, so creation
        // fails if any dependency lacks a definition.
        val handlerDefinition = SingleInstanceFactory(BeanDefinition(DefinitionRegistry.newQualifier(), PurchaseActionHandler::class, null, { PurchaseActionHandler(get(), get(), get(), get(), get(), get()) }, DefinitionKind.Singleton, emptyList()))
        module.add(handlerDefinition)
        if (module.isEager()) {
            module.eager(handlerDefinition)
        }
        KoinDefinition(module, handlerDefinition)
        // One matches reference filters both the back-navigation entry and the deeplink spec, so
        // they accept the same paths.
        val matcher = PurchaseActionHandler
        BackNavigationModuleFactory.registerSingletonDefinition(module, DeeplinkQualifiers.qualifier(), DeeplinkScreen::class, matcher::matches) { ActionDestinations.create(get<PurchaseActionHandler>()) }
        val deeplinkPredicate: (String) -> Boolean = matcher::matches
        val deeplinkClass: KClass<DeeplinkScreen> = DeeplinkScreen::class
        val deeplinkKey = ClassKeys.keyOf(deeplinkClass)
        // transform with emitAll drains each action's toFlow() before the next action: if A
        // expands to a1, a2 and B to b1, collectors see a1, a2, b1.
        val deeplinkSpecDefinition = SingleInstanceFactory(BeanDefinition(DefinitionRegistry.newQualifier(), ScreenSpec::class, deeplinkKey, { ScreenSpec(deeplinkClass, deeplinkPredicate, ScreenFlowProvider { _, _, _ -> get<PurchaseActionHandler>().observeActions().transformEach { emitAll(it.toFlow()) } }) }, DefinitionKind.Singleton, emptyList()))
        module.add(deeplinkSpecDefinition)
        if (module.isEager()) {
            module.eager(deeplinkSpecDefinition)
        }
        RouteRegistrar.registerType(KoinDefinition(module, deeplinkSpecDefinition), ScreenSpec::class)
    }
}
