/*
 * Shows one presentation in a container whose height is a fraction of the screen, over a
 * background layer that fades from transparent to a dark tint. The factories store either a
 * presentation or its properties, plus an optional height ratio, and lazy fields read them back
 * once. onViewCreated sizes the container and starts the fade. In a coroutine bound to the view
 * lifecycle, it then builds or requests the presentation view and attaches it with the listener
 * from findFlowListener. The fade is cancelled when the view is destroyed, and view-model state is
 * purged only when the fragment is being removed.
 */
package io.fenteno.views.flows.fragments

import androidx.core.animation.ArgbEvaluator
import androidx.core.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import io.fenteno.R
import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.views.flows.PLYFlowListener
import io.fenteno.views.presentation.PLYPresentationView

internal class PLYFlowDialogFragment : Fragment() {

    private var presentationView: PLYPresentationView? = null

    private val presentation by lazy {
        arguments?.getParcelable("presentation") as? PLYPresentation
    }

    private val properties by lazy {
        arguments?.getParcelable("properties") as? PLYPresentationProperties
    }

    /**
     * A missing or null height reads back as 0, so it and any non-positive value fall to 0.5;
     * positive values are capped at 1, e.g. 1.5 becomes 1.0 and 0.3 stays 0.3.
     */
    private val heightRatio by lazy {
        arguments?.getFloat("height").let {
            if (it != null && it > 0.0f) {
                it.coerceIn(0.0f, 1.0f)
            } else {
                0.5f // default value
            }
        }
    }

    /**
     * Held so onDestroyView can cancel a fade still running or waiting on its delay, keeping it
     * from updating a view that is gone.
     */
    private var colorAnimation: ValueAnimator? = null

    companion object {
        fun newInstance(presentation: PLYPresentation, heightRatio: Float?): PLYFlowDialogFragment =
            PLYFlowDialogFragment().apply {
                arguments = bundleOf(
                    "presentation" to presentation,
                    "height" to heightRatio
                )
            }

        fun newInstance(properties: PLYPresentationProperties, heightRatio: Float?): PLYFlowDialogFragment =
            PLYFlowDialogFragment().apply {
                arguments = bundleOf(
                    "properties" to properties,
                    "height" to heightRatio
                )
            }
    }

    /**
     * Waits 200 ms, then blends the layer's color from transparent to the dim tint over 400 ms,
     * applying each frame's interpolated Int as the background color.
     */
    private fun animateBackground(background: LinearLayout) {
        val targetColorInt = Color.parseColor("#B3000000")
        val animator = ValueAnimator.ofObject(ArgbEvaluator.getInstance(), Color.TRANSPARENT, targetColorInt).apply {
            duration = 400
            addUpdateListener { animation ->
                val colorValue = (animation as? ValueAnimator)?.animatedValue
                if (colorValue is Int) {
                    background.setBackgroundColor(colorValue)
                }
            }
            startDelay = 200
        }
        animator.start()
        colorAnimation = animator
    }

    /**
     * Prefers the parent fragment when it implements the listener, otherwise takes the first
     * PLYFlowParentFragment among the activity's top-level fragments. Returns null when neither
     * exists, and then no view can be requested from properties.
     */
    private fun findFlowListener(): PLYFlowListener? {
        var listener : PLYFlowListener? = parentFragment as? PLYFlowListener

        if (listener == null) {
            listener =
                activity?.supportFragmentManager?.fragments?.filterIsInstance<PLYFlowParentFragment>()
                    ?.firstOrNull()
        }

        return listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ply_flow_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        colorAnimation?.cancel()
        colorAnimation = null
    }

    override fun onStop() {
        super.onStop()
        if (isRemoving) {
            presentationView?.purgeViewModelState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fentenoFlowListener = findFlowListener()

        val dialogContainer = view.findViewById<FrameLayout>(R.id.ply_dialog_container)
        val backgroundLayout = view.findViewById<LinearLayout>(R.id.ply_dialog_background)

        viewLifecycleOwner.lifecycleScope.launch {

            // A stored presentation is built with its own properties; only without one is the
            // listener asked, using the stored properties.
            val builtView =
                if (presentation != null) {
                    presentation?.buildView(requireContext(), presentation?.properties)
                } else {
                    fentenoFlowListener?.onPresentationRequest(requireContext(), properties)
                }

            presentationView = builtView
            builtView?.setFlowListener(fentenoFlowListener)
            builtView?.let { dialogContainer.addView(it) }
        }

        // Consumes clicks on the dimmed background
        backgroundLayout.setOnClickListener { }

        val screenHeight = resources.displayMetrics.heightPixels
        // For example, a 2000 px screen with the default ratio 0.5 gives a 1000 px container.
        val sheetHeight = (screenHeight * heightRatio).toInt()

        dialogContainer.layoutParams.height = sheetHeight
        // Clips the attached presentation to the outline of the container's background drawable.
        dialogContainer.outlineProvider = ViewOutlineProvider.BACKGROUND
        dialogContainer.clipToOutline = true
        dialogContainer.requestLayout()

        animateBackground(backgroundLayout)
    }
}
