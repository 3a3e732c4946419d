/*
 * Resolves a Router from the Koin scope tied to the given component callbacks, passing the
 * optional qualifier and parameters.
 */
package com.quarato.feature.fenteno.presentation.activity

import android.content.ComponentCallbacks
import app.router.Router
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The opt-in is needed because getKoinScope is marked as Koin internal API.
 */
@OptIn(KoinInternalApi::class)
internal class ProductViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Router {

    /**
     * A null qualifier selects the unqualified Router definition, and Koin throws if no definition
     * matches.
     */
    override fun invoke(): Router =
        callbacks.getKoinScope().get(
            clazz = Router::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
