/*
 * Shows an update-or-install prompt as a dialog whose content comes from UpdateViewModel state. On
 * creation it reads the forced flag from the arguments and dispatches it to the view model. Once
 * the view exists, it collects state and redraws the texts, two images and the action button on
 * each emission. Button taps and dismissals go back to the view model as messages, and any
 * navigation found in the state goes to the router. The forced flag is written by toBundle and
 * read by parseArgs under the same key, and it also decides whether the dialog can be cancelled.
 */
package app.update

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import viewbinding.viewBinding
import app.binding.CardItemBinding
import app.events5.currentState
import app.events5.dispatch
import app.launch2.ForceMigrateViewState
import app.onboarding2.ForceMigrateMsg
import app.onboarding2.OnDismissClickedMsg
import app.onboarding2.UpdateClickedMsg
import app.router.Router
import app.screens.ForceMigrateScreen
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest as CoilRequest
import coil.size.Scale as CoilScale
import com.free.vpn.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lifecycle.binding.findRouter
import org.koin.androidx.viewmodel.ext.android.viewModel
import view.util.setTagIfChanged
import view.util.setTextRes
import view.util.setTextString
import viewmodel.UpdateViewModel

class ForceUpdateDialog : DialogFragment(R.layout.card_item) {

    private val binding by viewBinding(CardItemBinding::bind)
    private val viewModel: UpdateViewModel by viewModel()
    /**
     * Looked up through findRouter on every access rather than stored.
     */
    private val router: Router
        get() = findRouter()

    /**
     * Called for each collected state: it redraws the texts and images, then consumes any pending
     * navigation.
     */
    private fun render(viewState: ForceMigrateViewState) {
        val updateData = viewState.updateData

        binding.tertiaryText.setTextString(updateData.title)
        binding.primaryText.setTextString(updateData.description)

        binding.rightIcon.setTagIfChanged(updateData.icon) { imageView, _ ->
            val imageLoader = imageView.context.imageLoader

            val request = CoilRequest.Builder(imageView.context)
                .data(updateData.icon)
                .target(imageView)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build()

            imageLoader.enqueue(request)
        }

        binding.leftIcon.setTagIfChanged(updateData.bigImage) { imageView, _ ->
            val imageLoader = imageView.context.imageLoader

            val request = CoilRequest.Builder(imageView.context)
                .data(updateData.bigImage)
                .target(imageView)
                .scale(CoilScale.FILL)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build()
            imageLoader.enqueue(request)
        }
        binding.secondaryText.apply {
            // The button stays disabled while isAppInstalled is null; true labels it update, while
            // false or null labels it install.
            isEnabled = viewState.isAppInstalled != null
            setTextRes(if (viewState.isAppInstalled == true) R.string.update else R.string.install)
        }

        viewState.navigate.consume { screen ->
            router.navigate(screen)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it has to run here.
        setStyle(STYLE_NORMAL, R.style.AppTheme_PopupOverlay)
        viewModel.dispatch(ForceMigrateMsg(parseArgs()))
    }

    override fun onStart() {
        super.onStart()
        // The window can be null, so the animation style is applied only when one exists.
        requireDialog().window?.setWindowAnimations(R.style.DialogAnimation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection pauses below STARTED and resumes afterwards; collectLatest cancels an
        // unfinished render when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.currentState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { render(it) }
        }
        binding.secondaryText.setOnClickListener {
            viewModel.dispatch(UpdateClickedMsg)
        }

        // When forced is true, back presses and taps outside the dialog no longer dismiss it.
        isCancelable = !parseArgs().forced
        dialog?.setOnDismissListener {
            viewModel.dispatch(OnDismissClickedMsg.instance)
        }
    }


    companion object {
        private const val UPDATE_DATA = "update_data_key"

        private fun ForceUpdateDialog.parseArgs(): ForceMigrateScreen {
            // requireArguments throws when no arguments were set; a missing key reads as false, so
            // the dialog is then not forced.
            return ForceMigrateScreen(requireArguments().getBoolean(UPDATE_DATA))
        }

        /**
         * Produces no key, which parseArgs reads as forced = false.
         */
        fun emptyArgs(args: Unit): Bundle {
            return bundleOf()
        }

        fun ForceMigrateScreen.toBundle(): Bundle {
            return bundleOf(UPDATE_DATA to forced)
        }
    }
}
