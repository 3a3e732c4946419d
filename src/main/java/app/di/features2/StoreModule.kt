package app.di.features2

import app.action3.ActionFactory
import appcontext.ScopeResolver
import coroutine.SuspendHandler
import app.datastore.StoreProvider
import definition.BeanDefinition
import definition.Binding
import definition.DefinitionKind
import app.di27.ModuleBuilder
import dsl.buildConfig
import instance.FactoryDefinition
import instance.SingletonDefinition
import registry.DefinitionRegistry
import app.sync.SyncRepository

/**
 * Storage module.
 */
fun createStoreModule(): ModuleBuilder = buildConfig {
    // The chain definitions resolve SuspendHandler, which is defined below in this module.
    include(createChainModule())

    val storeProviderFactory = FactoryDefinition(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            StoreProvider::class,
            null,
            { scope, _ ->
                StoreProvider(
                    context = ScopeResolver.resolveContext(scope),
                    checker = scope.getAll(CmpScreenCheck::class)
                )
            },
            DefinitionKind.Factory,
            emptyList()
        )
    )
    addDefinition(storeProviderFactory)
    Binding(this, storeProviderFactory)

    val repositoryFactory = FactoryDefinition(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            SyncRepository::class,
            null,
            { scope, _ ->
                SyncRepository(provider = scope.get(StoreProvider::class, null, null))
            },
            DefinitionKind.Factory,
            emptyList()
        )
    )
    addDefinition(repositoryFactory)
    Binding(this, repositoryFactory)

    // The singleton handler keeps the SyncRepository it got when first built. That includes that
    // repository's StoreProvider and the check list as it stood at that moment.
    val handlerFactory = SingletonDefinition(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            SuspendHandler::class,
            null,
            { scope, _ ->
                ActionFactory.create(
                    actions = SuspendHandler,
                    repository = scope.get(SyncRepository::class, null, null)
                )
            },
            DefinitionKind.Singleton,
            emptyList()
        )
    )
    addDefinition(handlerFactory)
    if (isCreatedAtStart()) {
        prepareForStart(handlerFactory)
    }
    Binding(this, handlerFactory)
}
