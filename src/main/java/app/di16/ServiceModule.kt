/*
 * Builds a Koin module that wires the checkout and feature-state objects. Each factory entry
 * creates a new instance on every lookup. CheckoutAction is the only single, so one
 * FeatureMapStore is created and shared. Its scope comes from the CoroutineScope registered
 * elsewhere.
 */
package app.di16

import app.checkout.CheckoutAction
import app.checkout.CheckoutFactory
import app.checkout.CheckoutModule
import app.checkout.CheckoutRunner
import app.checkout.FeatureFlowProvider
import app.checkout.FeatureMapStore
import app.checkout.ProductMapper
import app.checkout.ProductModule
import app.definitions.DefinitionFactory
import app.feature.state.FeatureStateMapper
import app.featuretoggle.Settings2
import app.remoteconfig2.ActionMapper
import app.remoteconfig2.EffectMapper
import app.remoteconfig2.StateResult
import app.transform.ConsentSource
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.module

fun createModule(): Module {
    return module {
        factory {
            // getAll gathers every Settings2 definition across the loaded modules, so the mapper
            // sees all of them, or an empty list if none are registered.
            FeatureStateMapper(
                getAll<Settings2>()
            )
        }

        factory<CheckoutRunner>(definition = DefinitionFactory {
            // CheckoutAction is resolved to the single FeatureMapStore, so every CheckoutRunner
            // created here shares that one store.
            FeatureFlowProvider(
                featureProvider = get<CheckoutAction>(),
                delegate = get<ConsentSource>(),
            )
        })

        factory<ProductMapper>(definition = DefinitionFactory {
            ProductModule.createProduct(
                ProductMapper.factory,
                get<EffectMapper>(),
                get<ConsentSource>()
            )
        })

        factory<CheckoutFactory>(definition = DefinitionFactory {
            CheckoutModule.createCheckout(
                CheckoutFactory.factory,
                get<ConsentSource>(),
                get<ActionMapper>()
            )
        })

        // The FeatureStateMapper resolved here is a new factory instance, held for the store's
        // whole life.
        single<CheckoutAction> {
            FeatureMapStore(
                stateResult = get<StateResult>(),
                mapper = get<FeatureStateMapper>(),
                scope = get<CoroutineScope>()
            )
        }
    }
}
