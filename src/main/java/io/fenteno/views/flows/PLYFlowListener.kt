/*
 * Callbacks a flow uses to request presentations, report readiness, advance to the next step and
 * close.
 */
package io.fenteno.views.flows

import android.content.Context

import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.views.presentation.PLYPresentationView
import io.fenteno.views.presentation.models.PLYTransition

internal interface PLYFlowListener {
    /**
     * This is suspending, so an implementation can load the presentation before it returns a view
     * or null.
     */
    suspend fun onPresentationRequest(context: Context, properties: PLYPresentationProperties): PLYPresentationView?
    fun onPresentationReady(presentation: PLYPresentation)
    fun onNextStepRequest(actionId: String, isConditional: Boolean, transition: PLYTransition)
    fun onCloseRequested(all: Boolean)
}
