/*
 * Looks up a ServiceType from the Koin scope tied to the given component callbacks, applying the
 * optional qualifier and parameters.
 */
package com.quarato.feature.fenteno.presentation.activity

import android.content.ComponentCallbacks
import app.service.ServiceType
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ServiceInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ServiceType {

    /**
     * A null qualifier picks the unqualified definition, and the lookup throws if Koin has none in
     * that scope.
     */
    override fun invoke(): ServiceType =
        callbacks.getKoinScope().get(
            clazz = ServiceType::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
