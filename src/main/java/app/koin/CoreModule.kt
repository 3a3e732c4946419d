package app.koin

import app.carrier.CarrierInfoSupplier
import app.deferred.Deferred
import app.definitions.DefinitionFactory
import app.mapping.DataSource
import app.mapping.DataSourceImpl
import app.mapping2.LazyProvider
import app.mapping.LocalStore
import app.mapping.LocalStoreImpl
import app.mapping2.StringMapper
import app.mapping2.StringMapperAdapter
import pricing2.KeySource
import app.service.Service
import app.service.impl.ServiceImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every definition except StringMapper is a factory, so each get builds a new instance; DataSource
 * gets its own Service and LocalStore.
 */
public fun createModule(): Module = module {
    factory<Service>(definition = DefinitionFactory { _, _ -> ServiceImpl() })
    factory<LazyProvider>(definition = DefinitionFactory { scope, _ ->
        LazyProvider.FACTORY.create(
            scope.get<KeySource>(), scope.get<CarrierInfoSupplier>(), scope.get<Deferred>()
        )
    })
    factory<DataSource>(definition = DefinitionFactory { scope, _ ->
        DataSourceImpl(scope.get<Service>(), scope.get<LocalStore>(), scope.get<CarrierInfoSupplier>())
    })
    factory<LocalStore>(definition = DefinitionFactory { scope, _ ->
        LocalStoreImpl(scope.get<KeySource>(), scope.get<CarrierInfoSupplier>(), scope.get<Deferred>())
    })
    // Built once, so the adapter keeps the first Service it resolved while other consumers get
    // fresh ones.
    single<StringMapper> { scope, _ -> StringMapperAdapter(scope.get<Service>()) }
}
