/*
 * Shows a rating dialog that passes rating, shown and dismissal signals to RateUsViewModel and
 * reacts to the view model's share, FAQ and close events. onCreate reads the fromShare argument
 * and sets the style. onViewCreated reports the showing, then registers observers and listeners. A
 * user star touch submits the rating, and the view model answers through one of the three events,
 * each of which ends in dismiss(). The dismissRequested and ratingSubmitted flags decide whether
 * onDismiss reports a plain dismissal, so onDismissed is called at most once per instance.
 */
package app.rateus

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import app.R
import viewbinding.viewBinding
import app.databinding.RateUsOnHomeScreenDialogBinding
import app.rating.CmpScreenCheck
import app.rating.ConsentSource
import app.router.ActionLogger
import app.router.Router
import app.viewmodel.RateUsViewModel
import help.entities.HelpScreen
import lifecycle.binding.RouterResolver
import org.koin.androidx.viewmodel.ext.android.viewModel

class RateUsDialogFragment : DialogFragment() {
    private val binding by viewBinding(RateUsOnHomeScreenDialogBinding::bind)
    private val viewModel: RateUsViewModel by viewModel()
    private val router: Router by lazy { RouterResolver.resolve(this) }

    /**
     * Read from ARG_FROM_SHARE in onCreate, stays false without arguments, and is sent along with
     * every rating.
     */
    private var fromShare = false
    private var dismissRequested = false
    /**
     * Set by a user rating and by the FAQ and close events, so that the closing that follows is
     * not reported as a plain dismissal.
     */
    private var ratingSubmitted = false

    // A dismissal is reported only once and not after a rating or a navigation closed the dialog.
    private val canHandleDismiss: Boolean
        get() = !dismissRequested && isAdded && activity != null && !ratingSubmitted

    companion object Args {

        fun createIsRatedArgs(isRated: Boolean): Bundle {
            return Bundle().apply {
                putBoolean("EXTRA_IS_RATED", isRated)
            }
        }

        fun isRated(bundle: Bundle?): Boolean {
            // A null bundle or a missing key both give false, because of the default value and the
            // == true comparison.
            return bundle?.getBoolean("EXTRA_IS_RATED", false) == true
        }

        fun createFromShareArgs(fromShare: Boolean): Bundle {
            return Bundle().apply {
                putBoolean("ARG_FROM_SHARE", fromShare)
            }
        }
    }

    private fun observeViewModel() {
        // Shares the text only while an activity is attached, then closes; this handler sets no
        // flag itself.
        viewModel.shareEvent().observe(viewLifecycleOwner) { shareText ->
            activity?.let {
                CmpScreenCheck.share(it, shareText)
            }
            dismiss()
        }

        viewModel.faqEvent().observe(viewLifecycleOwner) {
            // Set before dismiss() so the onDismiss callback it triggers skips onDismissed.
            ratingSubmitted = true
            val screen = HelpScreen("faq")
            router.navigate(ActionLogger(screen))
            dismiss()
        }

        viewModel.closeEvent().observe(viewLifecycleOwner) {
            ratingSubmitted = true
            dismiss()
        }
    }

    private fun submitRating(rating: Int) {
        // Drops the rating once the fragment is detached, so the view model is not called from a
        // dead screen.
        if (!isAdded || activity == null) return
        viewModel.submitRating(rating, fromShare)
    }

    private fun setupListeners() = with(binding) {
        closeButton.setOnClickListener {
            // Reports the dismissal here and sets the flag before dismiss(), so onDismiss sees
            // dismissRequested and does not report it a second time.
            if (!dismissRequested) {
                viewModel.onDismissed()
                dismissRequested = true
            }
            dismiss()
        }
        ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                // Set even if submitRating returns early; toInt truncates, so 3.5 stars is sent as
                // 3.
                ratingSubmitted = true
                submitRating(rating.toInt())
            }
        }
        ConsentSource.setUp(ratingBar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ProjectDialog_Transparent)
        isCancelable = true
        arguments?.let { args ->
            fromShare = args.getBoolean("ARG_FROM_SHARE", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.button_view, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (canHandleDismiss) {
            viewModel.onDismissed()
            dismissRequested = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reported before the observers and listeners are registered.
        viewModel.onShown()
        observeViewModel()
        setupListeners()
    }
}
