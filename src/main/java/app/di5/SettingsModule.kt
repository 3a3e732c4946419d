/*
 * Builds a Koin module with one factory definition for PipelineViewModel. A new view model is made
 * on each resolution from an Executor2 and a CoroutineScope taken from the resolving scope.
 */
package app.di5

import app.config4.ConfigBuilders
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.parameter.ParametersHolder
import app.di.registry.DefinitionRegistry
import org.koin.core.scope.Scope
import org.koin.core.module.Module
import app.remoteconfig2.Executor2
import app.worker.PipelineViewModel
import kotlinx.coroutines.CoroutineScope

object SettingsModule {
    fun getModule(): Module {
        // This form of buildConfig takes a receiver lambda, so this is the module under
        // construction.
        return ConfigBuilders.buildConfig {
            SettingsModuleDefinitions.defineSettingsModule(this)
        }
    }

    private object SettingsModuleDefinitions {
        fun defineSettingsModule(builder: Module) {
            // PipelineViewModel is registered with the builder inside also, before KoinDefinition wraps
            // it. It has a fresh qualifier and the Factory kind.
            KoinDefinition(builder, FactoryInstanceFactory(
                beanDefinition = BeanDefinition(
                    qualifier = DefinitionRegistry.qualifiers.create(),
                    clazz = PipelineViewModel::class,
                    definition = SettingsRepositoryFactory::createSettingsRepository,
                    kind = DefinitionKind.Factory,
                )
            ).also { definition ->
                builder.register(definition)
            })
        }

        private object SettingsRepositoryFactory {
            /**
             * The parameters are ignored. Both Executor2 and CoroutineScope must already be
             * resolvable in the scope, or creating the view model fails.
             */
            fun createSettingsRepository(scope: Scope, params: ParametersHolder): PipelineViewModel {
                return PipelineViewModel(
                    pipelineExecutor = scope.get(clazz = Executor2::class),
                    scope = scope.get(clazz = CoroutineScope::class),
                )
            }
        }
    }
}
