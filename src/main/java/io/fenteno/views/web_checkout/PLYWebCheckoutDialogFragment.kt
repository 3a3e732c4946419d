/*
 * Shows a dialog that back press and outside touches can't dismiss, offering Cancel at once and
 * Continue only after five seconds. Button clicks go to callbacks the host assigns. A coroutine
 * tied to the view lifecycle reveals Continue with a 300 ms fade. Width is set twice: full width
 * at creation, then 90% of the display on every resume.
 */
package io.fenteno.views.web_checkout

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import io.fenteno.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Non-cancelable dialog with a cancel button and a continue button
 * that is revealed after a delay.
 */
internal class PLYWebCheckoutDialogFragment : DialogFragment() {

    /**
     * Both stay null until the host assigns them; a click without a callback does nothing, and
     * neither button dismisses the dialog itself.
     */
    var onContinue: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    private var revealJob: Job? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.ply_web_checkout_dialog_fragment, container, false)

        val continueButton = view.findViewById<Button>(R.id.web_checkout_continue_button)
        val cancelButton = view.findViewById<Button>(R.id.web_checkout_cancel_button)

        // Start hidden and reveal the Continue button after a delay.
        continueButton.alpha = 0f
        // GONE keeps the button out of the layout until the reveal, and zero alpha makes the fade
        // start from transparent.
        continueButton.visibility = View.GONE

        continueButton.setOnClickListener {
            onContinue?.invoke()
        }

        cancelButton.setOnClickListener {
            onCancel?.invoke()
        }

        // Cancelling an earlier job stops a second reveal from running if the view is built again.
        revealJob?.cancel()
        revealJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(5000)
            continueButton.visibility = View.VISIBLE
            continueButton.animate().alpha(1f).setDuration(300).start()
        }

        return view
    }

    override fun onDestroyView() {
        revealJob?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        setWidthPercent(90)
        super.onResume()
    }

    companion object
}

fun DialogFragment.setWidthPercent(percentage: Int) {
    // Uses the whole display's metrics, not the window's: at 90 on a 1080-pixel-wide display, 1080
    // × 0.9 gives 972 pixels, and the height wraps content.
    val percent = percentage.toFloat() / 100
    val dm = Resources.getSystem().displayMetrics
    val rect = dm.run { Rect(0, 0, widthPixels, heightPixels) }
    val percentWidth = rect.width() * percent
    dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}
