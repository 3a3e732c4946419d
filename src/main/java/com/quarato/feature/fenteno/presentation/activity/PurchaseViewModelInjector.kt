/*
 * Resolves the PurchaseViewModel through Koin against the activity's ViewModelStore, so the
 * instance is kept in that store rather than created as a loose object.
 */
package com.quarato.feature.fenteno.presentation.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import app.purchase.ui.PurchaseViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The opt-in is required because getKoinScope and resolveViewModel are Koin internal API.
 */
@OptIn(KoinInternalApi::class)
internal class PurchaseViewModelInjector(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : Function0<PurchaseViewModel> {

    override fun invoke(): PurchaseViewModel =
        resolveViewModel(
            vmClass = PurchaseViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
}
