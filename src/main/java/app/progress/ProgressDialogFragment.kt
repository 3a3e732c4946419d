/*
 * Shows a small modal progress dialog with an optional message. newInstance stores the message and
 * cancel flag in the arguments bundle, and args lazily reads them back, so they survive fragment
 * recreation. onCreate applies back-press cancelability and onCreateDialog applies outside-touch
 * cancelability and drops the title. onCreateView binds the message, and onStart sizes, dims and
 * styles the window.
 */
package app.progress

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.resources.R
import app.ui.binding.ProgressBinding

class ProgressDialogFragment : DialogFragment() {

  private val args by lazy {
    AppProgressDialogArgs(
      message = arguments?.getString(MESSAGE),
      isCancelable = arguments?.getBoolean(IS_CANCELABLE) ?: false,
    )
  }

  private fun ProgressBinding.bindContent() = messageView.run args@{
    val text = args.message
    // A null or empty message hides the view instead of leaving blank space.
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    // The label is needed because a plain text here would resolve to the local val, not the view's
    // property.
    this@args.text = text
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    isCancelable = args.isCancelable
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super
      .onCreateDialog(savedInstanceState)
      .also { dialog ->
        dialog.setCanceledOnTouchOutside(args.isCancelable)

        // A window feature has to be requested before content is added, so it is set while the
        // dialog is created.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
      }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return ProgressBinding
      .inflate(layoutInflater, container, false)
      .apply { bindContent() }
      .root
  }

  override fun onStart() {
    super.onStart()

    // Wraps the window to its content, dims what lies behind it to 0.7 and applies the rounded
    // progress background.
    dialog?.window?.apply {
      setLayout(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
      )

      setDimAmount(0.7f)

      setBackgroundDrawable(
        ContextCompat.getDrawable(
          requireContext(),
          R.drawable.progress_dialog_background,
        )
      )
    }
  }

  companion object {

    fun newInstance(message: String?, isCancelable: Boolean): ProgressDialogFragment {
      return ProgressDialogFragment().apply {
        arguments = bundleOf(
          MESSAGE to message,
          IS_CANCELABLE to isCancelable,
        )
      }
    }

    private const val MESSAGE = "message"
    private const val IS_CANCELABLE = "is_cancelable"
  }
}
