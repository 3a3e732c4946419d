/*
 * Builds Koin definitions by hand and adds them to the given module: a factory for CmpScreenCheck,
 * then two root-scope singletons tied to ConnectionModeSwitchFix. Each definition takes the same
 * path: a BeanDefinition is wrapped in an instance factory, indexed under its primary type, then
 * bound to an extra type through KoinDefinition. registerServices adds the check first and calls
 * registerDefinitions last.
 */
package app.injection3

import app.banner.logging.CmpScreenCheck
import app.callbacks.StateProvider
import app.callbacks4.ZeroArgFunction
import app.dispatch2.ClassKeys
import app.feature3.ConnectionModeSwitchFix
import app.featuretoggle.FeatureConfig
import app.featuretoggle.FeatureToggle
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.StateFactory
import concurrency.AppCoroutineScope
import serialization.serializer
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import app.config4.bind

/**
 * Registers the CmpScreenCheck factory and the connection mode switch fix definitions.
 */
fun registerServices(module: Module) {
    // Lookups of this factory must pass this same class-derived qualifier.
    val qualifier = ClassKeys.qualifierOf(CmpScreenCheck::class)
    val checkDefinition = BeanDefinition(
        ScopeRegistry.rootScopeQualifier,
        CmpScreenCheck::class,
        qualifier,
        { _: ParametersHolder ->
            CmpScreenCheck.create(
                get(StateProvider::class, null, null),
                get(AppCoroutineScope::class, null, null)
            )
        },
        Kind.Factory,
        emptyList()
    )
    // As a Factory kind, every resolution reruns the lambda, building a new CmpScreenCheck with
    // fresh lookups of StateProvider and AppCoroutineScope.
    val checkFactory = FactoryInstanceFactory(checkDefinition)
    module.indexPrimaryType(checkFactory)
    // The extra bind lets the check also be resolved as a ZeroArgFunction.
    KoinDefinition(module, checkFactory) bind ZeroArgFunction::class

    registerDefinitions(module)
}

/**
 * Registers the tagged request of the connection mode switch fix and the fix itself as singletons.
 */
private fun registerDefinitions(module: Module) {
    val instance = ConnectionModeSwitchFix
    // FeatureConfig with a Unit payload, so the trigger below can read or write the config value.
    val serializer = FeatureConfig.serializer(Unit.serializer())
    // The request is qualified by the runtime class of the instance
    val qualifier = ClassKeys.qualifierOf(instance::class)
    // The suspend block yields a default config whose state starts as false, with no payload.
    val requestDefinition = BeanDefinition(
        ScopeRegistry.rootScopeQualifier,
        TaggedRequest::class,
        qualifier,
        { _: ParametersHolder ->
            TaggedRequest(
                instance.id,
                TriggerKind.ValueTrigger(serializer),
                suspend { FeatureConfig(StateFactory.create(false), Unit) }
            )
        },
        Kind.Singleton,
        emptyList()
    )
    val requestSingleton = SingleInstanceFactory(requestDefinition)
    module.indexPrimaryType(requestSingleton)
    // Singletons are marked for eager creation only when the module requests it.
    if (module._createdAtStart) {
        module.prepareForCreationAtStart(requestSingleton)
    }
    KoinDefinition(module, requestSingleton) bind TaggedRequest::class

    // Unqualified, so it resolves by type alone and always returns the same object.
    val instanceDefinition = BeanDefinition(
        ScopeRegistry.rootScopeQualifier,
        ConnectionModeSwitchFix::class,
        null,
        { _: ParametersHolder -> instance },
        Kind.Singleton,
        emptyList()
    )
    val instanceSingleton = SingleInstanceFactory(instanceDefinition)
    module.indexPrimaryType(instanceSingleton)
    if (module._createdAtStart) {
        module.prepareForCreationAtStart(instanceSingleton)
    }
    KoinDefinition(module, instanceSingleton) bind FeatureToggle::class
}
