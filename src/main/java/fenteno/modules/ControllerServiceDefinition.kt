package fenteno.modules

import app.purchase.ui.PurchaseViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ControllerServiceDefinition {
    /**
     * Every argument is resolved from the scope by type, so each must be registered. Otherwise
     * Koin throws when the view model is created. Params are ignored.
     */
    fun create(scope: Scope, params: ParametersHolder? = null): PurchaseViewModel {
        return PurchaseViewModel(
            stringFetcher = scope.get(),
            step = scope.get(),
            clockSource = scope.get(),
            titleFormatter = scope.get(),
            consentPresenceCheck = scope.get(),
            currentTimeContext = scope.get(),
            displayNameResolver = scope.get(),
            resourceProvider = scope.get(),
            providerService = scope.get(),
            analyticsConfig = scope.get(),
            purchaseHistoryLoader = scope.get(),
            statusSource = scope.get(),
            refreshUseCase = scope.get(),
            stopCallback = scope.get(),
            countHandler = scope.get(),
            connectionSource = scope.get(),
            invocation = scope.get(),
            featureCheck = scope.get()
        )
    }
}
