package io.fenteno.views.flows.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.fenteno.R
import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.views.flows.PLYFlowListener
import io.fenteno.views.presentation.PLYPresentationView

import kotlin.math.abs

import kotlinx.coroutines.launch

/**
 * A fragment that displays a flow step in a modal dialog style bottom sheet.
 *
 * This fragment can be initialized with either a [PLYPresentation] or a [PLYPresentationProperties],
 * and displays the resulting view within a modal bottom sheet. Without a presentation,
 * it requests the presentation view from the found [PLYFlowListener].
 *
 * The bottom sheet can be dismissed via swipe gesture and has customizable height.
 */
class PLYFlowModalFragment : Fragment() {
    /**
     * Factory methods for creating instances of [PLYFlowModalFragment].
     */
    companion object {
        /**
         * Creates a new instance with a presentation object.
         *
         * @param presentation The presentation to display in the modal.
         * @param heightRatio The height ratio of the modal (0.0-1.0).
         */
        fun newInstance(presentation: PLYPresentation?, heightRatio: Float?): PLYFlowModalFragment = PLYFlowModalFragment()
            .apply {
                arguments = bundleOf(
                    "presentation" to presentation,
                    "height" to heightRatio
                )
            }

        /**
         * Creates a new instance with presentation properties.
         *
         * @param properties The properties to use for creating the presentation.
         * @param heightRatio The height ratio of the modal (0.0-1.0).
         */
        fun newInstance(properties: PLYPresentationProperties?, heightRatio: Float?): PLYFlowModalFragment = PLYFlowModalFragment()
            .apply {
                arguments = bundleOf(
                    "properties" to properties,
                    "height" to heightRatio
                )
            }
    }

    private var presentationView: PLYPresentationView? = null
    var scrimView: View? = null
        private set

    private val presentation: PLYPresentation? by lazy {
        arguments?.getParcelable("presentation")
    }

    private val properties: PLYPresentationProperties? by lazy {
        arguments?.getParcelable("properties")
    }

    /**
     * Bundle.getFloat gives 0 for a missing or null "height", so zero and negative ratios fall
     * back to 0.98 and larger ones are capped at 1. For example, 1.5 becomes 1.0 and a missing
     * value becomes 0.98.
     */
    private val heightRatio: Float by lazy {
        arguments?.getFloat("height")
            ?.takeIf { it > 0 }
            ?.coerceIn(0f,1f)
            ?: 0.98f
    }

    /**
     * Attempts to find a flow listener from the parent fragments.
     * First checks the direct parent, then searches the activity's fragments.
     *
     * @return The found flow listener or null if none exists.
     */
    private fun findFlowListener(): PLYFlowListener? =
        (parentFragment as? PLYFlowListener) ?: (activity?.supportFragmentManager?.fragments?.filterIsInstance<PLYFlowParentFragment>()?.firstOrNull())

    /**
     * Inflates the fragment layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ply_flow_modal_fragment, container, false)

    /**
     * Called when the fragment is stopped. Cleans up resources if the fragment is being removed.
     */
    override fun onStop() {
        super.onStop()
        // Purges the view model state only when the fragment is really leaving, not when it is
        // merely stopped, so a backgrounded step keeps its state.
        if (isRemoving) {
            presentationView?.purgeViewModelState()
        }
    }

    /**
     * Called when the view is created. Sets up the bottom sheet behavior and loads the presentation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listener = findFlowListener()

        val container = view.findViewById<FrameLayout>(R.id.ply_bottom_sheet_container)
        // The scrim waits 300 ms, then fades to full opacity over 200 ms.
        scrimView = view.findViewById<View?>(R.id.ply_bottom_sheet_scrim)?.apply {
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(200)
                .setStartDelay(300)
                .start()
        }

        // Tied to the view lifecycle, so building is cancelled if the view is destroyed first. The
        // view may be added after the sheet setup below has run.
        viewLifecycleOwner.lifecycleScope.launch {
            presentationView = when {
                // A stored presentation takes precedence over properties. With neither a
                // presentation nor a listener, the sheet stays empty.
                presentation != null -> presentation?.buildView(requireContext(), presentation?.properties)
                listener != null -> listener.onPresentationRequest(requireContext(), properties)
                else -> null
            }

            presentationView?.setFlowListener(listener)
            presentationView?.let { container.addView(it) }
        }

        val bottomSheetBehavior = BottomSheetBehavior.from(container)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.skipCollapsed = true

        (container.layoutParams as CoordinatorLayout.LayoutParams).behavior = bottomSheetBehavior

        // The sheet height is a fraction of the screen height, e.g. 2000 px * 0.98 = 1960 px.
        container.layoutParams.height = (resources.displayMetrics.heightPixels * heightRatio).toInt()

        container.apply {
            // Clips the content to the container background's outline.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }

        container.requestLayout()

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Negative offsets run from 0 toward -1 as the sheet slides toward hidden, so the
                // scrim fades with it, e.g. -0.25 gives alpha 0.75. Positive offsets leave the
                // scrim as it is.
                if (slideOffset < 0f) {
                    scrimView?.alpha = 1f - abs(slideOffset)
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Goes through the activity's back dispatcher, so the parent flow's back
                        // callback removes this step the same way a back press does.
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        scrimView?.visibility = View.GONE
                    }
                }
            }
        })
    }
}
