package app.navigation.di

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import androidx.work.WorkManager
import androidx.work.ListenableWorker
import app.billing3.BillingClient2
import app.billing3.ProductDetailsLoader
import billing.PurchasesLoader
import com.quarato.base.purchase.data.work.AcknowledgePurchasesWorker
import app.definitions.DefinitionFactory
import app.store2.ItemHolder
import app.store2.StateProvider
import app.store2.StoreApi
import qualifier.typeQualifier
import repository.BillingRepository
import app.time4.PurchaseSource
import repository.create
import app.store.ObjectStore
import app.store.StringStore
import time.CurrentTimeFactory
import app.time5.AcknowledgePurchasesScheduler

// Qualifier keyed by the purchase class name.
val PURCHASE_TYPE = qv.c_2("com.quarato.base.purchase.Purchase")

// Builds a new module instance on every call.
fun createModule(): nv.a_2 = tv.b_2.b(false, { module: nv.a_2 ->
    val scopeRegistry = rv.c_2.e
    val singleton = jv.d_2.Singleton

    // Singletons are also prepared eagerly when the module is created at start.
    val objectStoreFactory = lv.d_2(
        jv.a_2(scopeRegistry.a(), ObjectStore::class, null,
            { _: sv.a_2, _: pv.a_2 -> ObjectStore() }, singleton, rt.r_2.n())
    )
    module.g(objectStoreFactory)
    if (module.e()) {
        module.i(objectStoreFactory)
    }
    jv.e_2(module, objectStoreFactory)

    // As a singleton, one StringStore is shared by every PurchaseSource built below.
    val stringStoreFactory = lv.d_2(
        jv.a_2(scopeRegistry.a(), StringStore::class, null,
            { _: sv.a_2, _: pv.a_2 -> StringStore() }, singleton, rt.r_2.n())
    )
    module.g(stringStoreFactory)
    if (module.e()) {
        module.i(stringStoreFactory)
    }
    jv.e_2(module, stringStoreFactory)

    // This single BillingClient2 backs every loader and every PurchaseSource. Changing it to a
    // factory would give each of them a separate client.
    val billingClientFactory = lv.d_2(
        jv.a_2(scopeRegistry.a(), BillingClient2::class, null,
            { scope: sv.a_2, _: pv.a_2 ->
                BillingClient2(scope.e(Context::class, null, null), dispatcher = scope.e(CoroutineScope::class, null, null))
            }, singleton, rt.r_2.n())
    )
    module.g(billingClientFactory)
    if (module.e()) {
        module.i(billingClientFactory)
    }
    jv.e_2(module, billingClientFactory)

    // Factories create a new instance on every request.
    val factory = jv.d_2.Factory

    val productDetailsLoaderFactory = lv.a_2(
        jv.a_2(scopeRegistry.a(), ProductDetailsLoader::class, null,
            { scope: sv.a_2, _: pv.a_2 -> ProductDetailsLoader(scope.e(BillingClient2::class, null, null)) },
            factory, rt.r_2.n())
    )
    module.g(productDetailsLoaderFactory)
    jv.e_2(module, productDetailsLoaderFactory)

    val purchasesLoaderFactory = lv.a_2(
        jv.a_2(scopeRegistry.a(), PurchasesLoader::class, null,
            { scope: sv.a_2, _: pv.a_2 -> PurchasesLoader(scope.e(BillingClient2::class, null, null)) },
            factory, rt.r_2.n())
    )
    module.g(purchasesLoaderFactory)
    jv.e_2(module, purchasesLoaderFactory)

    // Each BillingRepository gets its own ProductDetailsLoader and PurchasesLoader. All of them
    // share the singleton ObjectStore, so whatever is kept there is seen by every repository.
    val billingRepositoryFactory = lv.a_2(
        jv.a_2(scopeRegistry.a(), BillingRepository::class, null,
            DefinitionFactory { scope: sv.a_2, _: pv.a_2 ->
                BillingRepository(
                    scope.e(ObjectStore::class, null, null),
                    scope.e(ProductDetailsLoader::class, null, null),
                    scope.e(PurchasesLoader::class, null, null),
                    currentTimeProvider = scope.e(CurrentTimeFactory::class, null, null)
                )
            }, factory, rt.r_2.n())
    )
    module.g(billingRepositoryFactory)
    jv.e_2(module, billingRepositoryFactory)

    val purchaseSourceFactory = lv.a_2(
        jv.a_2(scopeRegistry.a(), PurchaseSource::class, null,
            DefinitionFactory { scope: sv.a_2, _: pv.a_2 ->
                PurchaseSource(scope.e(BillingClient2::class, null, null), scope.e(StringStore::class, null, null))
            }, factory, rt.r_2.n())
    )
    module.g(purchaseSourceFactory)
    jv.e_2(module, purchaseSourceFactory)

    // StoreApi has no class of its own here. Each request builds a new BillingRepository, with
    // fresh loaders, so StoreApi users never share one instance.
    val storeApiFactory = lv.a_2(
        jv.a_2(scopeRegistry.a(), StoreApi::class, null,
            { scope: sv.a_2, _: pv.a_2 -> scope.e<BillingRepository>(BillingRepository::class, null, null) },
            factory, rt.r_2.n())
    )
    module.g(storeApiFactory)
    jv.e_2(module, storeApiFactory)

    // StateProvider is likewise answered by a new PurchaseSource on each request. Only the
    // BillingClient2 and StringStore behind it are shared.
    val stateProviderFactory = lv.a_2(
        jv.a_2(scopeRegistry.a(), StateProvider::class, null,
            { scope: sv.a_2, _: pv.a_2 -> scope.e<PurchaseSource>(PurchaseSource::class, null, null) },
            factory, rt.r_2.n())
    )
    module.g(stateProviderFactory)
    jv.e_2(module, stateProviderFactory)

    val schedulerFactory = lv.a_2(
        jv.a_2(scopeRegistry.a(), AcknowledgePurchasesScheduler::class, null,
            { scope: sv.a_2, _: pv.a_2 -> AcknowledgePurchasesScheduler(scope.e(WorkManager::class, null, null)) },
            factory, rt.r_2.n())
    )
    module.g(schedulerFactory)
    ov.a_2.b(jv.e_2(module, schedulerFactory), null)

    // Each ItemHolder is created with its own new AcknowledgePurchasesScheduler, since the
    // scheduler is a factory too.
    val itemHolderFactory = lv.a_2(
        jv.a_2(scopeRegistry.a(), ItemHolder::class, null,
            { scope: sv.a_2, _: pv.a_2 ->
                ItemHolder.create(scope.e(AcknowledgePurchasesScheduler::class, null, null))
            }, factory, rt.r_2.n())
    )
    module.g(itemHolderFactory)
    ov.a_2.b(jv.e_2(module, itemHolderFactory), null)

    // The worker definition is qualified by its own type and additionally bound to ListenableWorker.
    val workerQualifier = typeQualifier(AcknowledgePurchasesWorker.AcknowledgeWorkerDefinition::class)
    // StoreApi is resolved inside the lambda handed to the definition, not when the definition is
    // built. A BillingRepository is created only when that lambda runs, and again on every run.
    val workerDefinitionFactory = lv.a_2(
        jv.a_2(scopeRegistry.a(), AcknowledgePurchasesWorker.AcknowledgeWorkerDefinition::class, workerQualifier,
            { scope: sv.a_2, _: pv.a_2 ->
                AcknowledgePurchasesWorker.AcknowledgeWorkerDefinition { scope.e<StoreApi>(StoreApi::class, null, null) }
            }, factory, rt.r_2.n())
    )
    module.g(workerDefinitionFactory)
    tv.a_2.a(jv.e_2(module, workerDefinitionFactory), ListenableWorker::class)

    module.f(tv.b_2.b(false, IncludedModuleDeclaration, 1, null), navigationModule)
}, 1, null)
