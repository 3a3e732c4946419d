package app.di17

import app.billing.flow.ProductSelector
import app.billing.flow.PurchaseOptionsMapper
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {
    /**
     * Returns a module that binds ProductSelector as a factory.
     */
    fun createModule(): Module = module {
        // Each lookup returns a new PurchaseOptionsMapper; scope and parameters are ignored.
        factory<ProductSelector> { PurchaseOptionsMapper() }
    }
}
