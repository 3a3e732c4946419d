/*
 * Shows a quit confirmation alert whose stay and quit buttons send messages to a view model
 * instead of closing the dialog. onCreateDialog binds the view model's server state before it
 * builds the dialog. onResume then replaces the button listeners, because the buttons exist by
 * then. The router is injected lazily with a nav host built from this fragment. The companion
 * writes and reads an "is_quit" flag in a Bundle.
 */
package app.quitdialog

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.dialog2.OnQuitButtonClickMsg
import app.dialog2.OnStayInTheAppButtonClickMsg
import app.events5.dispatch
import app.privacy.PrivacyPolicyConfig
import app.res2.QuitDialogStrings
import app.router.Router
import lifecycle.binding.bind
import lifecycle.binding.navHostOf
import navigation.host.NavHostSource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class QuitConfirmDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        observeState()
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(QuitDialogStrings.title))
            .setMessage(getString(QuitDialogStrings.message))
            .setPositiveButton(
                getString(QuitDialogStrings.stayButton),
                Companion::onDismissClick
            )
            .setNegativeButton(
                getString(QuitDialogStrings.quitButton),
                Companion::onDismissOtherClick
            )
            .create()
    }

    private val viewModel by viewModel<ServerListItemViewModel>()

    override fun onResume() {
        super.onResume()
        val alertDialog = requireDialog()
        // onCreateDialog always returns an AlertDialog, so this check holds; any other dialog type
        // would throw IllegalArgumentException.
        require(alertDialog is AlertDialog)
        //must override here as otherwise buttons will dismiss dialog by itself
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            viewModel.dispatch(OnStayInTheAppButtonClickMsg.instance)
        }
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
            viewModel.dispatch(
                OnQuitButtonClickMsg.instance
            )
        }
    }

    private fun observeState() {
        // The router is passed as a property reference, so it is read only when the binding asks
        // for it.
        bind(viewModel.server, this, stateProvider = this::router)
    }

    private val router: Router by inject {
        parametersOf(
            NavHostSource.createNavHost(
                navHostOf(this),
                lifecycleOwner = this,
                routerProvider = { router }
            ), PrivacyPolicyConfig
        )
    }

    companion object {
        fun createArguments(isQuit: Boolean): Bundle {
            return bundleOf("is_quit" to isQuit)
        }

        /**
         * getBoolean gives false when the key is absent, so a bundle built without createArguments
         * reads as not quitting.
         */
        fun isQuit(bundle: Bundle): Boolean {
            return bundle.getBoolean("is_quit")
        }

        /**
         * The builder needs a listener for each button; the real click handling is installed in
         * onResume.
         */
        private fun onDismissClick(dialogInterface: DialogInterface, which: Int) {

        }

        private fun onDismissOtherClick(dialogInterface: DialogInterface, which: Int) {

        }
    }
}
