package app.di17

import app.billing.flow.ProductSelector
import app.billing.flow.PurchaseOptionsMapper

object AppModule {
    /**
     * Returns a module populated by ModuleConfig.
     */
    fun createModule(): nv.a_2 {
        return tv.b_2.b(false, ModuleConfig)
    }

    private object ModuleConfig : Function1<nv.a_2, Unit> {
        override fun invoke(module: nv.a_2) {
            // Binds ProductSelector to ServiceFactory.
            val definition = jv.a_2<ProductSelector>(
                rv.c_2.e.a(),
                ProductSelector::class,
                null,
                ServiceFactory,
                jv.d_2.Factory,
                emptyList()
            )
            val factory = lv.a_2(definition)
            module.g(factory)
            jv.e_2(module, factory)
        }

        private object ServiceFactory : Function2<sv.a_2, pv.a_2, ProductSelector> {
            override fun invoke(scope: sv.a_2, parameters: pv.a_2): ProductSelector {
                // Each call returns a new PurchaseOptionsMapper, and scope and parameters are
                // ignored.
                return PurchaseOptionsMapper()
            }
        }
    }

}
