/*
 * Shows a permission dialog that the user cannot cancel, whose text and buttons come from a view
 * model's state. The arguments bundle holds a StartMode ordinal, which readArguments turns back
 * into a CustomPermissionScreen. That screen is used both to resolve the router and for the
 * StartRouter message sent in onCreate. Button clicks send positive or negative messages to the
 * view model, and observeState renders each new state into the views while the view is at least
 * started. The companion helpers store screen arguments and result values as enum ordinals, so the
 * code that writes them and the code that reads them must use the same enum order.
 */
package notification.permission

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.events5.currentState
import app.events5.dispatch
import app.network.status.StartMode
import app.permission2.CustomPermissionState
import app.permission6.CustomPermissionScreen
import app.permission6.NotificationDialogResponse
import app.permissions.OnNegativeButtonClickedMsg
import app.permissions.OnPositiveButtonClickedMsg
import app.permissions.StartRouter
import app.router.Router
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lifecycle.binding.bind
import lifecycle.binding.navHostOf
import navigation.host.NavHostSource
import notification.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewbinding.viewBinding
import ui.item.ItemBinding as NotificationDialogPermissionBinding
import ui.theme.R as ThemeR

class CustomPermissionDialog :
    DialogFragment( R.layout.notification_dialog_permission) {

    /**
     * Resolved through Koin; the start request and every button click reach the permission logic
     * only as messages sent to it.
     */
    private val viewModel: PermissionViewModel by viewModel()

    // The router is resolved for this dialog's nav host and the screen it was opened with
    private val router: Router by inject {
        // The routerProvider lambda reads this same lazy property, so it works only when called
        // after injection has finished; readArguments also needs the arguments to be set before
        // the router is first used.
        parametersOf(
            NavHostSource.createNavHost(navHostOf(this), lifecycleOwner = this, routerProvider = { router }),
            readArguments(),
        )
    }

    private val viewBinding by viewBinding(NotificationDialogPermissionBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style only if it is set before the dialog is created, which
        // is why this happens in onCreate.
        setStyle(STYLE_NORMAL, ThemeR.style.DialogTheme)
        // Because this runs in onCreate, a recreated dialog sends StartRouter again with the same
        // screen.
        viewModel.dispatch(StartRouter(readArguments()))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and touches outside the dialog do not dismiss it.
        isCancelable = false

        viewBinding.secondaryButton.setOnClickListener(this::onPrimaryClick)
        viewBinding.primaryButton.setOnClickListener(this::onSecondaryClick)
        viewBinding.button.setOnClickListener(this::onTertiaryClick)

        observeState()
    }

    private fun onPrimaryClick(view: View) {
        viewModel.dispatch(OnPositiveButtonClickedMsg.INSTANCE)
    }

    private fun onSecondaryClick(view: View) {
        viewModel.dispatch(OnNegativeButtonClickedMsg.INSTANCE)
    }

    private fun onTertiaryClick(view: View) {
        viewModel.dispatch(OnNegativeButtonClickedMsg.INSTANCE)
    }

    private fun observeState() {
        // Connects the state flow and the router to the binding helper for the lifetime of the
        // view.
        bind(viewModel.stateFlow, viewLifecycleOwner, stateProvider = ::router)

        // flowWithLifecycle stops collecting below STARTED and starts again on return, so the
        // latest state is rendered again after the dialog comes back to the foreground.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .currentState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collectLatest(this@CustomPermissionDialog::renderState)
        }
    }

    private fun renderState(state: CustomPermissionState) {
        viewBinding.subtitle.text = state.dialog.subtitle
        viewBinding.title.text = state.dialog.title
        // A blank title such as "" or "  " hides the title view, while the subtitle is always
        // shown.
        viewBinding.title.isVisible = state.dialog.title.isNotBlank()
        viewBinding.secondaryButton.text = state.dialog.secondaryButtonText
        viewBinding.primaryButton.text = state.dialog.primaryButtonText
        viewBinding.primaryButton.isVisible = state.dialog.isPrimaryButtonVisible
        viewBinding.button.isVisible = state.dialog.isButtonVisible
    }

    companion object {
        private const val EXTRA_ARGUMENT_TO_SETTINGS =
            "ARGUMENT_TO_SETTINGS"

        private const val EXTRA_PERMISSION_RESULT =
            "EXTRA_PERMISSION_RESULT"

        //------------------------------------------------------------------------------------------
        private fun CustomPermissionDialog.readArguments(): CustomPermissionScreen {

            // requireArguments throws when no bundle was set; a missing key reads as 0, which
            // gives StartMode.entries[0].
            val ordinal = requireArguments().getInt(EXTRA_ARGUMENT_TO_SETTINGS)

            // An ordinal outside the range of the entries throws IndexOutOfBoundsException.
            val dialogType = StartMode.entries[ordinal]
            return CustomPermissionScreen(dialogType)
        }

        //------------------------------------------------------------------------------------------

        fun putArguments(args: CustomPermissionScreen, dialog: Fragment) {
            // Replaces any bundle already on the fragment, so call this before the dialog is
            // shown.
            val bundle = bundleOf(EXTRA_ARGUMENT_TO_SETTINGS to args.dialogType.ordinal)
            dialog.arguments = bundle

        }

        fun getPermissionResult(bundle: Bundle): NotificationDialogResponse {
            // A bundle without this key gives ordinal 0, which is the first response entry.
            val ordinal = bundle.getInt(EXTRA_PERMISSION_RESULT)
            return NotificationDialogResponse.entries[ordinal]
        }

        fun createResultBundle(result: NotificationDialogResponse): Bundle {
            // Pairs with getPermissionResult, which reads the same key.
            return bundleOf(EXTRA_PERMISSION_RESULT to result.ordinal)
        }
    }
}
