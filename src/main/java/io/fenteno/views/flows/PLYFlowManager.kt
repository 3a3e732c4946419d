package io.fenteno.views.flows

import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.managers.PLYEventManager
import io.fenteno.managers.PLYPresentationManager
import io.fenteno.models.Flow
import io.fenteno.models.PLYInternalPresentation
import io.fenteno.models.PLYPlan
import io.fenteno.views.presentation.PLYPresentationViewController
import io.fenteno.views.presentation.models.CloseSource

import java.util.Collections
import java.util.UUID

/**
 * Flow manager keeps track of the session's currently running flow and the history of flow's presentations.
 *
 * Presentations are stored in a queue and cached by flow step.
 */
internal object PLYFlowManager {
    private var isPaused = false
    private var currentFlow: Flow? = null
    /**
     * Keyed by flow, step, action and version, so a new flow version never returns an older cached
     * presentation.
     */
    private var cachedPresentations: MutableMap<StepActionKey, PLYInternalPresentation> = mutableMapOf()
    private val _queue: MutableList<PLYInternalPresentation> = mutableListOf()
    /**
     * A read-only view: callers cannot modify it, but it reflects later changes to _queue.
     */
    val queue: List<PLYInternalPresentation>
        get() = Collections.unmodifiableList(_queue)

    var isRunning = false
        private set
    /**
     * Null whenever the flow is paused or stopped, even though currentFlow keeps its last value.
     */
    val runningFlow: Flow?
        get() = if (isRunning) {
            currentFlow
        } else {
            null
        }

    internal var currentDisplayedFlow: Flow? = null
        private set

    internal var closeCallback: ((PLYProductViewResult, PLYPlan?) -> Unit)? = null
    var sessionId: UUID? = null
        private set
    var fromActionId: String? = null
    var transitionType: String? = null

    /**
     * Purge flow's cache, queue and parameters.
     */
    fun stop() {
        // pause() below clears isRunning, so a second stop returns here and the close callback is
        // sent at most once per run.
        if (!isRunning) {
            PLYLogger.internalLog("Not a running flow, nothing to stop.")
            return
        }
        pause()
        PLYLogger.internalLog("Stopping flow.")
        // The callback is sent before being nulled, so nothing can call it again after this stop.
        PLYPresentationManager.sendResultCallback(closeCallback)
        closeCallback = null

        // Hard stop
        PLYLogger.internalLog("Flow hard stop, clearing flow cache and queue...")
        cachedPresentations.clear()
        _queue.clear()
        sessionId = null
        fromActionId = null
        transitionType = null

        PLYEventManager.newEvent(PLYEvent.PresentationClosed())
    }

    /**
     * Pause the flow.
     */
    fun pause() {
        PLYLogger.internalLog("Flow paused")
        isPaused = true
        isRunning = false
    }

    /**
     * Add a new presentation to the flow's queue.
     *
     * @param presentation the presentation to add to the flow's queue.
     * @param addToQueue whether to add the presentation to the queue, true by default.
     */
    fun update(presentation: PLYInternalPresentation, addToQueue: Boolean = true) {
        PLYLogger.internalLog("Updating flowManager with presentation: ${presentation.id}, flow: ${presentation.flow}")
        // A presentation outside any flow pauses the flow but keeps its queue, cache and session
        // id.
        if (presentation.flow == null) {
            pause()
            return
        }
        currentFlow = presentation.flow

        if (addToQueue) {
            _queue.add(presentation)
        }
        // Cached with a null actionId, so getStepFromCache finds it only when asked with a null
        // actionId.
        PLYFlowManager.addToCache(presentation, presentation.flow.id, presentation.flow.stepId, null, presentation.flow.version)

        if (!isRunning) {
            PLYLogger.internalLog("Flow was not running, starting flow...")
            isRunning = true
            isPaused = false
            // The session id survives pause. Only stop resets it, so a resumed flow keeps the same
            // session.
            if (sessionId == null) {
                sessionId = UUID.randomUUID()
            }
        }
        PLYLogger.internalLog("Flow presentations queue (${queue.size}): ${queue.joinToString { it.id }}")
    }

    /**
     * Add a new presentation to the cache.
     *
     * @param presentation the presentation to add to the cache.
     * @param flowId the id of the flow to add to the cache.
     * @param stepId the id of the step to add to the cache.
     * @param actionId the id of the action to add to the cache.
     * @param version the version of the presentation to add to the cache.
     */
    fun addToCache(presentation: PLYInternalPresentation, flowId: String?, stepId: String?, actionId: String?, version: String?) {
        // Entries lacking a flow id, step id or version are never cached.
        if (flowId == null || stepId == null || version == null) {
            return
        }
        val key = StepActionKey(flowId, stepId, actionId, version)
        cachedPresentations[key] = presentation
    }

    /**
     * Get a presentation from the cache.
     *
     * @param flowId the id of the flow to get from the cache.
     * @param stepId the id of the step to get from the cache.
     * @param actionId the id of the action to get from the cache.
     * @param version the version of the presentation to get from the cache.
     *
     * @return the presentation from the cache.
     */
    fun getStepFromCache(
        flowId: String,
        stepId: String,
        actionId: String?,
        version: String
    ): PLYInternalPresentation? {
        val key = StepActionKey(flowId, stepId, actionId, version)
        return cachedPresentations[key]
    }

    /**
     * Pop the last presentation from the queue.
     *
     * @return true if a presentation remains in the queue after popping, false otherwise.
     */
    fun popLastStep(): Boolean {
        if (queue.isNotEmpty()) {
            _queue.remove(queue.last())
        }

        val previousPresentation = queue.lastOrNull() ?: return false

        // Re-displaying without enqueueing avoids duplicating it in the queue. This also restarts
        // the flow if it was paused.
        update(previousPresentation, false)
        return true
    }

    fun flowDisplayed(flow: Flow?) {
        currentDisplayedFlow = flow
    }

    fun flowRemoved(flow: Flow?) {
        // Removing a flow other than the displayed one leaves the displayed flow and the close
        // source unchanged.
        if (currentDisplayedFlow?.id == flow?.id) {
            currentDisplayedFlow = null
            PLYPresentationViewController.setCloseSource(CloseSource.SYSTEM)
        }
    }
}
