/*
 * Builds dependency-injection setup on a given Module. It first adds two groups of modules made by
 * other factories, then registers two factory definitions: one for ValueProvider and one for
 * ProviderSource. Each definition wraps a BeanDefinition in a FactoryInstanceFactory, passes it to
 * definition, and then wraps it in a KoinDefinition. The two private holder objects supply the
 * creator functions those definitions call, and both creators ignore the Scope and parameters they
 * receive. Each provider that is handed out returns a flow that completes without emitting
 * anything.
 */
package app.di.modules3

import app.callbacks3.ValueProvider
import app.client.ClientFactory
import app.di.createModule
import app.di.modules.ContentModules
import app.di.modules.DynamicContentModules
import org.koin.core.module.Module
import app.dynamiccontent.DynamicContent
import app.dynamiccontent.DynamicContentModule
import app.graph.createNavGraph
import app.network2.NetworkModule
import app.registration.RegistrationModule
import app.setup.AppConfig
import app.textdata.Handler2
import core.CoreModules
import core.DataModules
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind as DefinitionKind
import di.feature.FeatureModule
import di.module.network.NetworkModules
import di.module.network.ProviderSource
import dynamic.content.DynamicContentSerialization
import app.definitions.DefinitionFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.koin.core.instance.FactoryInstanceFactory
import parameter.ParametersHolder
import plugin.setup.PluginSetup
import registry.DefinitionRegistry
import org.koin.core.scope.Scope
import uri.Uri as Uri2

object DependencyModules {

    fun registerModules(moduleBuilder: Module) {

        // The first group covers dynamic content, registration, network and serialization modules,
        // passed in one call in the listed order.
        moduleBuilder.modules(
            DynamicContentModule.defaultModule(),
            RegistrationModule.createModule(),
            DynamicContent.module(),
            NetworkModules.createModule(),
            ContentModules.createModule(),
            DynamicContentModules.createModule(),
            DynamicContentSerialization.createContentModule()
        )

        // The second group is a separate call for core, data, client, navigation, plugin, config
        // and feature modules; the unqualified createModule is the one imported from app.di.
        moduleBuilder.modules(
            CoreModules.createModule(),
            DataModules.createModule(),
            createModule(),
            NetworkModule.create(),
            ClientFactory.create(),
            createNavGraph(),
            PluginSetup.createPlugin(),
            AppConfig.buildConfig(),
            FeatureModule.createModule()
        )

        // Built with DefinitionKind.Factory and no secondary types, and keyed by the
        // DefinitionRegistry qualifier together with the ValueProvider class, so a lookup must
        // match both.
        val factory = FactoryInstanceFactory(
            BeanDefinition(
                DefinitionRegistry.Qualifiers.qualifier(),
                ValueProvider::class,
                null,
                DefinitionFactory(FactoryProvider::createFactory),
                DefinitionKind.Factory,
                emptyList()
            )
        )

        // Adds the instance factory to the module's definitions; the KoinDefinition on the next
        // line pairs the same module and factory.
        moduleBuilder.definition(factory)
        KoinDefinition(moduleBuilder, factory)

        // Same shape as the ValueProvider definition but typed as ProviderSource, with
        // ProviderFactory::createProvider as the creator.
        val providerFactory = FactoryInstanceFactory(
            BeanDefinition(
                DefinitionRegistry.Qualifiers.qualifier(),
                ProviderSource::class,
                null,
                DefinitionFactory(ProviderFactory::createProvider),
                DefinitionKind.Factory,
                emptyList()
            )
        )

        moduleBuilder.definition(providerFactory)
        KoinDefinition(moduleBuilder, providerFactory)
    }
    private object FactoryProvider {
        fun createFactory(
            scope: Scope,
            factory: ParametersHolder
        ): ValueProvider {
            // run only yields the ServiceFactory object, so every call returns that one instance;
            // although the definition is a Factory kind, all lookups share a single ValueProvider.
            val factoryInfo = run {
                ServiceFactory
            }
            return factoryInfo
        }
        /**
         * The returned flow completes at once without emitting any Handler2.
         */
        private object ServiceFactory : ValueProvider {
            override fun invoke(): Flow<Handler2> = emptyFlow()
        }
    }
    private object ProviderFactory {

        fun createProvider(
            scope: Scope,
            sourceFactory: ParametersHolder
        ): ProviderSource {
            // As with createFactory, each call hands back the same ProviderService object.
            val providerService = run {
                ProviderService
            }
            return providerService
        }
        private object ProviderService : ProviderSource {
            /**
             * The returned flow completes immediately and emits no Uri2 values.
             */
            override fun invoke(): Flow<Uri2> = emptyFlow()
        }
    }
}
