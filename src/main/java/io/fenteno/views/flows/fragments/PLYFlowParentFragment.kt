package io.fenteno.views.flows.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope

import io.fenteno.common.prefetchFlowNextSteps
import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.Fenteno
import io.fenteno.models.Flow
import io.fenteno.models.PLYInternalPresentation
import io.fenteno.views.setTransitionAnimation
import io.fenteno.views.flows.PLYFlowActivity
import io.fenteno.views.flows.PLYFlowListener
import io.fenteno.views.flows.PLYFlowManager
import io.fenteno.views.presentation.PLYPresentationView
import io.fenteno.views.presentation.models.Action
import io.fenteno.views.presentation.models.PLYTransition
import io.fenteno.views.presentation.models.PLYTransitionType

import kotlinx.coroutines.launch

/**
 * The main container fragment for displaying a series of flow steps.
 *
 * This fragment implements [PLYFlowListener] to handle navigation between steps,
 * provides back navigation handling, and manages the lifecycle of the flow presentation.
 * It is initialized with an optional initial [PLYPresentation],
 * and uses the provided [PLYTransitionType] for the initial step.
 */
class PLYFlowParentFragment : Fragment(), PLYFlowListener {

    /**
     * Factory methods for creating instances of [PLYFlowParentFragment].
     */
    companion object {
        /**
         * Creates a new instance of [PLYFlowParentFragment].
         *
         * @param presentation The initial presentation to display.
         * @param transitionType The type of transition animation to use for the initial step.
         * @return A new instance of [PLYFlowParentFragment].
         */
        fun newInstance(presentation: PLYPresentation?, transitionType: PLYTransitionType?): PLYFlowParentFragment =
            PLYFlowParentFragment().apply {
                // The presentation is stored only when non-null, while transitionType is always
                // stored, even as null.
                arguments = with(bundleOf()) {
                    presentation?.let { putParcelable("presentation", presentation) }
                    putParcelable("transitionType", transitionType)
                    this
                }
            }
    }

    private val initialPresentation: PLYPresentation? by lazy {
        arguments?.getParcelable("presentation")
    }

    private var containerId = View.NO_ID

    private val initialTransitionType: PLYTransitionType by lazy {
        // A missing or null transition type defaults to FULLSCREEN.
        arguments?.getParcelable<PLYTransitionType>("transitionType") ?: PLYTransitionType.FULLSCREEN
    }

    /**
     * Handles back button press events.
     * If there are steps in the back stack, it navigates back to the previous step,
     * otherwise it stops the flow and finishes the activity if it's a PLYFlowActivity.
     */
    private fun handleBackPressed() {
        // Child back stack entries are flow steps. The manager drops its last step too, and stops
        // the flow when it has no step left to pop.
        if (childFragmentManager.backStackEntryCount > 0) {
            PLYFlowManager.apply {
                if (!popLastStep()) stop()
            }

            childFragmentManager.popBackStack()
        } else {
            // On the first step, this fragment removes itself and stops the flow. Only a
            // PLYFlowActivity host is finished.
            parentFragmentManager.popBackStack()

            PLYFlowManager.stop()

            if (activity is PLYFlowActivity)
                requireActivity().supportFinishAfterTransition()
        }
    }
    /**
     * Prefetches the next steps based on the provided actions and flow.
     *
     * @param actions The list of actions to determine next steps.
     * @param flow The current flow context.
     */
    private suspend fun prefetchNextSteps(actions:List<Action>, flow : Flow?) {
        prefetchFlowNextSteps(actions, flow)
    }

    /**
     * Shows a step with the given presentation and transition parameters.
     *
     * @param presentation The presentation to display.
     * @param transitionType The type of transition animation to use.
     * @param height The height percentage for the presentation.
     * @param addToBackStack Whether to add this transaction to the back stack.
     */
    private fun showStep(
        presentation: PLYPresentation,
        transitionType: PLYTransitionType?,
        height: Float?,
        addToBackStack: Boolean
    ) {
        // Records the transition type name, which is null when no transition was given.
        PLYFlowManager.setTransitionType(transitionType?.name)

        val fragment = when (transitionType) {
            // MODAL and DRAWER share the bottom sheet. POPIN uses a dialog, and any other type,
            // including null, shows a basic step.
            PLYTransitionType.MODAL, PLYTransitionType.DRAWER -> PLYFlowModalFragment.newInstance(presentation,height)
            PLYTransitionType.POPIN -> PLYFlowDialogFragment.newInstance(presentation,height)
            else -> PLYFlowBasicFragment.newInstance(presentation)
        }

        childFragmentManager.beginTransaction()
            .setTransitionAnimation(transitionType)
            .apply { if (addToBackStack) addToBackStack("step_${presentation.flow?.stepId ?: System.currentTimeMillis()}") }
            .replace(requireView().id, fragment)
            .commit()
    }

    /**
     * Shows a step with the given presentation properties and transition parameters.
     * This method is used for subsequent flow steps.
     *
     * @param properties The properties to use for creating the presentation.
     * @param transitionType The type of transition animation to use.
     * @param height The height percentage for the presentation.
     */
    private fun showStep(
        properties: PLYPresentationProperties,
        transitionType: PLYTransitionType?,
        height: Float?
    ) {
        PLYFlowManager.setTransitionType(transitionType?.name)

        val fragment = when (transitionType) {
            PLYTransitionType.MODAL, PLYTransitionType.DRAWER -> PLYFlowModalFragment.newInstance(properties,height)
            PLYTransitionType.POPIN -> PLYFlowDialogFragment.newInstance(properties,height)
            else -> PLYFlowBasicFragment.newInstance(properties)
        }

        // Later steps are always added to the back stack so that back returns to the previous
        // step.
        childFragmentManager.beginTransaction()
            .setTransitionAnimation(transitionType)
            .replace(requireView().id, fragment)
            .addToBackStack("step_${properties.flow?.stepId ?: System.currentTimeMillis()}")
            .commit()
    }

    /**
     * Called when a flow close is requested.
     *
     * @param all Whether to close all steps in the flow or just the current step.
     */
    override fun onCloseRequested(all: Boolean) {
        if (all) {
            // popBackStack is asynchronous, so one pop is queued for each current entry.
            repeat(childFragmentManager.backStackEntryCount) {
                childFragmentManager.popBackStack()
            }

            parentFragmentManager.popBackStack()

            PLYFlowManager.stop()

            if (activity is PLYFlowActivity) activity?.supportFinishAfterTransition()
        }
        else handleBackPressed()
    }

    /**
     * Called when the fragment's view is created.
     * Sets up the back press callback, notifies the flow manager that the flow is displayed, and creates a container view for fragments.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The callback is bound to this fragment's lifecycle and is dropped when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) { handleBackPressed() }

        // Paired with flowRemoved in onDestroyView, so the manager sees one display per view.
        PLYFlowManager.flowDisplayed(initialPresentation?.flow)

        if (containerId == View.NO_ID) containerId = savedInstanceState?.getInt("containerId", View.NO_ID)
            ?.takeIf { it != View.NO_ID } ?: View.generateViewId()

        return FragmentContainerView(requireContext()).apply {
            id = containerId
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("containerId", containerId)
    }

    /**
     * Called when the view is being destroyed.
     * Cleans up listeners and notifies the flow manager that the flow is removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        
        childFragmentManager.clearFragmentResultListener("flow_next_step")

        PLYFlowManager.flowRemoved(initialPresentation?.flow)
    }

    /**
     * Called when the next step in the flow should be loaded.
     * Updates the flow manager state and shows the next step with the specified transition.
     *
     * @param actionId The ID of the action that triggered this step.
     * @param isConditional Whether the step request is conditional.
     * @param transition The transition configuration for the next step.
     */
    override fun onNextStepRequest(
        actionId: String,
        isConditional: Boolean,
        transition: PLYTransition?
    ) {
        // Set before building the properties so the manager already knows which action led to the
        // next step.
        PLYFlowManager.setFromActionId(actionId)

        showStep(
            properties = PLYPresentationProperties(
                flow = PLYFlowManager.runningFlow,
                backgroundColor = transition?.backgroundColors?.color(),
                fromActionId = actionId,
                isFallback = isConditional
            ),
            transitionType = transition?.type,
            height = transition?.heightPercentage
        )
    }

    /**
     * Called when a presentation request should be handled.
     * Uses the Fenteno API to create a presentation view.
     *
     * @param context The context to use for creating the view.
     * @param properties The properties to use for the presentation.
     * @return The created presentation view.
     */
    override suspend fun onPresentationRequest(
        context: Context,
        properties: PLYPresentationProperties?
    ): PLYPresentationView {
        return Fenteno.presentationView(
            context = context,
            properties = properties ?: PLYPresentationProperties()
        )
    }

    /**
     * Called when a presentation is ready to be displayed.
     * Prefetches the next steps in the flow.
     *
     * @param presentation The presentation that is ready.
     */
    override fun onPresentationReady(presentation: PLYPresentation) {
        // Runs in the fragment's scope rather than the view's, so prefetching survives view
        // recreation but stops when the fragment is destroyed.
        lifecycleScope.launch {
            prefetchNextSteps(presentation.actions, presentation.flow)
        }
    }

    /**
     * Called when the fragment is resumed.
     * Updates the flow manager with the last queued presentation.
     */
    override fun onResume() {
        super.onResume()

        // An empty queue leaves the manager untouched.
        val currentFlow = PLYFlowManager.queue.lastOrNull() as PLYInternalPresentation? ?: return

        PLYFlowManager.update(currentFlow, false)
    }

    /**
     * Called after the view has been created.
     * Shows the initial step if an initial presentation was provided.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (childFragmentManager.findFragmentById(view.id) == null) initialPresentation?.let {
            // Inside PLYFlowActivity the first step is not a back stack entry, so back on it takes
            // the branch that finishes the activity. Elsewhere the first step can be popped like
            // the others.
            showStep(it, initialTransitionType, it.displayMode?.heightPercentage, activity !is PLYFlowActivity)
        }
    }
}
