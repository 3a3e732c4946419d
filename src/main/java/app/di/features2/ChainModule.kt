package app.di.features2

import concurrency.CoroutineScope
import coroutine.SuspendHandler
import definition.BeanDefinition
import definition.Binding
import definition.DefinitionKind
import app.di27.ModuleBuilder
import dsl.buildConfig
import app.flow4.Fetcher
import app.flow4.Pipeline
import app.flow4.Step
import instance.FactoryDefinition
import registry.DefinitionRegistry
import wrapper.DefinitionFactory

/**
 * FuncChain module.
 */
fun createChainModule(): ModuleBuilder = buildConfig {
    // Every definition here is a factory, so each lookup builds a new instance. They all share the
    // SuspendHandler singleton, which comes from the scope.
    val fetcherFactory = FactoryDefinition(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            Fetcher::class,
            null,
            DefinitionFactory { scope, _ ->
                Fetcher.create(
                    handler = scope.get(SuspendHandler::class, null, null)
                )
            },
            DefinitionKind.Factory,
            emptyList()
        )
    )
    addDefinition(fetcherFactory)
    Binding(this, fetcherFactory)

    val stepFactory = FactoryDefinition(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            Step::class,
            null,
            DefinitionFactory { scope, _ ->
                Step.create(
                    handler = scope.get(SuspendHandler::class, null, null)
                )
            },
            DefinitionKind.Factory,
            emptyList()
        )
    )
    addDefinition(stepFactory)
    Binding(this, stepFactory)

    // Pipeline also needs a CoroutineScope. This module does not define one, so it must be
    // available from the scope when a Pipeline is built.
    val pipelineFactory = FactoryDefinition(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            Pipeline::class,
            null,
            DefinitionFactory { scope, _ ->
                Pipeline.create(
                    handler = scope.get(SuspendHandler::class, null, null),
                    scope = scope.get(CoroutineScope::class, null, null)
                )
            },
            DefinitionKind.Factory,
            emptyList()
        )
    )
    addDefinition(pipelineFactory)
    Binding(this, pipelineFactory)
}
