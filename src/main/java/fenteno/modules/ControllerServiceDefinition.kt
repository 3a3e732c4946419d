/*
 * Builds a PurchaseViewModel with each of its eighteen constructor arguments resolved from the
 * Koin scope. Kotlin infers each get call's type from the parameter at that position, so the count
 * of get calls must follow the constructor. Any unbound type throws at creation.
 */
package fenteno.modules

import app.purchase.ui.PurchaseViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ControllerServiceDefinition {
    fun create(scope: Scope, params: ParametersHolder? = null): PurchaseViewModel {
        return PurchaseViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
