package app.navigation.di

import app.dispatch2.AppDispatchers
import kotlinx.coroutines.CoroutineDispatcher
import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import app.billing3.BillingClient2
import app.billing3.ProductDetailsLoader
import app.billing3.BillingRepository as PurchasesLoader
import com.quarato.base.purchase.data.work.AcknowledgePurchasesWorker
import app.definitions.DefinitionFactory
import app.store2.ItemHolder
import app.store2.StoreApi
import app.time4.BillingRepository
import app.time4.SessionFactory
import app.store.ObjectStore
import app.store.StringStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import time.CurrentTimeFactory
import app.time5.AcknowledgePurchasesScheduler

// Qualifier keyed by the purchase class name.
val PURCHASE_TYPE = named("com.quarato.base.purchase.Purchase")

// Builds a new module instance on every call. (Written back from its decompiled form into the
// Koin DSL; the purchase state source (PurchaseSource as StateProvider) and the included
// navigation module wait for their classes.)
fun createModule(): Module = module {
    single { ObjectStore() }

    // As a singleton, one StringStore is shared by every PurchaseSource built below.
    single { StringStore() }

    // This single BillingClient2 backs every loader and every PurchaseSource. Changing it to a
    // factory would give each of them a separate client.
    single {
        BillingClient2(get<Context>(), dispatcher = get<CoroutineDispatcher>(AppDispatchers.networkDispatcher))
    }

    // Factories create a new instance on every request.
    factory { ProductDetailsLoader(get<BillingClient2>()) }

    factory { PurchasesLoader(get<BillingClient2>()) }

    // Each BillingRepository gets its own ProductDetailsLoader and PurchasesLoader. All of them
    // share the singleton ObjectStore, so whatever is kept there is seen by every repository.
    factory(definition = DefinitionFactory {
        BillingRepository(
            get<ObjectStore>(),
            get<ProductDetailsLoader>(),
            get<PurchasesLoader>(),
            accountIdProvider = get<CurrentTimeFactory>()
        )
    })

    // StoreApi has no class of its own here. Each request builds a new BillingRepository, with
    // fresh loaders, so StoreApi users never share one instance.
    factory<StoreApi> { get<BillingRepository>() }

    factory { AcknowledgePurchasesScheduler(get<WorkManager>()) }

    // Each ItemHolder is created with its own new AcknowledgePurchasesScheduler, since the
    // scheduler is a factory too.
    factory<ItemHolder> { SessionFactory.create(ItemHolder.instance, get<AcknowledgePurchasesScheduler>()) }

    // The worker factory is qualified by its own type and additionally bound to WorkerFactory.
    // StoreApi is resolved inside the lambda handed to the factory, not when the factory is
    // built. A BillingRepository is created only when that lambda runs, and again on every run.
    factory(TypeQualifier(AcknowledgePurchasesWorker.Factory::class)) {
        AcknowledgePurchasesWorker.Factory { get<StoreApi>() }
    } bind WorkerFactory::class
}
