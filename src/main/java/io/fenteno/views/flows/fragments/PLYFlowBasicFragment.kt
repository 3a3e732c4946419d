/*
 * Shows one presentation view inside a full-size frame built in code. The factories store either a
 * ready presentation or only its properties in the arguments. Once the view exists, a coroutine
 * tied to the view lifecycle builds the view, or asks the parent flow listener for one, then
 * attaches it and hands it that listener.
 */
package io.fenteno.views.flows.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.views.flows.PLYFlowListener
import io.fenteno.views.presentation.PLYPresentationView

internal class PLYFlowBasicFragment : Fragment() {

    /**
     * Kept so onStop can purge its state; stays null when neither a presentation nor a listener
     * produced a view.
     */
    private var presentationView: PLYPresentationView? = null
    private var properties: PLYPresentationProperties? = null
    private var presentation: PLYPresentation? = null

    companion object {
        fun newInstance(presentation: PLYPresentation): PLYFlowBasicFragment =
            PLYFlowBasicFragment().apply {
                arguments = bundleOf(
                    "presentation" to presentation
                )
            }

        fun newInstance(properties: PLYPresentationProperties): PLYFlowBasicFragment =
            PLYFlowBasicFragment().apply {
                arguments = bundleOf(
                    "properties" to properties
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = FrameLayout(requireContext()).apply {
        id = View.generateViewId()
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Clickable and focusable, so touches on the frame are consumed here instead of falling
        // through to views behind it.
        isClickable = true
        isFocusable = true
    }

    override fun onStop() {
        super.onStop()
        // isRemoving is true only while the fragment is being taken off, so a configuration change
        // or going to the background keeps the state.
        if (isRemoving) {
            presentationView?.purgeViewModelState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays null unless the direct parent fragment implements the listener, and then the
        // properties path yields no view.
        var fentenoFlowListener: PLYFlowListener? = null
        val parent = parentFragment
        if (parent is PLYFlowListener) {
            fentenoFlowListener = parent
        }

        this.properties =
            arguments?.getParcelable("properties") as? PLYPresentationProperties

        this.presentation =
            arguments?.getParcelable("presentation") as? PLYPresentation

        viewLifecycleOwner.lifecycleScope.launch {

            // A stored presentation wins over properties, and it is built with its own properties,
            // not the separately stored ones.
            presentationView =
                if (presentation != null) {
                    presentation?.buildView(requireContext(), this@PLYFlowBasicFragment.presentation?.properties)
                } else {
                    fentenoFlowListener?.onPresentationRequest(requireContext(), properties)
                }

            presentationView?.setFlowListener(fentenoFlowListener)

            (view as? FrameLayout)?.apply {
                presentationView?.let { addView(it) }
            }
        }
    }
}
