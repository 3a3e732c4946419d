package belnovia

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.events5.currentState
import app.events5.dispatch
import app.router.Router
import app.rules.FalseResultHandler
import app.rules.TrueResultHandler
import app.state8.OfferVpnConnectionState
import app.ui.resources.R
import kotlinx.coroutines.launch
import lifecycle.binding.findRouter as requireRouter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module as ModuleBuilder
import org.koin.dsl.bind
import org.koin.androidx.viewmodel.dsl.viewModel
import app.dispatch2.ClassKeys
import app.events2.NamedFlowFactory
import app.navigation2.BelnoViaScreen
import app.router.ScreenSpec
import args.BundleArgsMapper
import di3.BackNavigationModuleFactory

class BelnoViaDialog : DialogFragment() {

    private val viewModel: StartupFlow by viewModel<StartupFlow>()
    private val router: Router get() = requireRouter()

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {

        // Observe and render state changes
        lifecycleScope.launch {
            // Collection pauses below STARTED, so navigation never runs while the dialog is
            // stopped.
            viewModel.currentState()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { renderState(it) }
        }

        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.offer_vpn_connection_title))
            .setMessage(getString(R.string.offer_vpn_connection_message))
            .setPositiveButton(getString(R.string.offer_vpn_connection_positive)) { dialog, _ -> /* listener override in onResume */ }
            .setNegativeButton(getString(R.string.offer_vpn_connection_negative)) { dialog, _ -> /* listener override in onResume */ }
            .create()
    }

    /**
     * Listeners are attached here because the AlertDialog buttons exist only once the dialog is
     * shown. Setting them on the buttons replaces the builder listeners, so a click no longer
     * auto-dismisses the dialog.
     */
    override fun onResume() {
        super.onResume()

        val dialog = requireDialog() as? AlertDialog
        // Never fails while onCreateDialog returns an AlertDialog.
        require(dialog != null)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener { viewModel.dispatch(TrueResultHandler.INSTANCE) }

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setOnClickListener { viewModel.dispatch(FalseResultHandler.INSTANCE) }
    }

    /**
     * Renders the current state of the VPN connection offer.
     *
     * @param state The [OfferVpnConnectionState] derived from the ViewModel.
     */
    private fun renderState(state: OfferVpnConnectionState) {
        // The router is resolved once, before the navigation event is consumed
        val router = router
        state.navigate.consume { router.navigate(it) }
    }

    companion object ArgsFactory {

        /**
         * The key must match the one read in isConnectVpn.
         */
        fun createArgs(
            connectVpn: Boolean
        ): Bundle = bundleOf(Pair("isConnectVpn", connectVpn))

        /**
         * Returns false when the key is absent.
         */
        fun Bundle.isConnectVpn(): Boolean = this.getBoolean("isConnectVpn")
    }

}

/** The offer to connect's route and spec, moved from app/di5/MainModule.kt until this file builds; they join MainModule again then. */
fun registerBelnoVia(builder: ModuleBuilder) {
            // The offer to connect the VPN before the browser opens shows BelnoViaDialog; its
            // result bundle says whether to connect.
            BackNavigationModuleFactory.registerSingleton(builder, BelnoViaScreen::class) {
                NamedFlowFactory.createNamed(BelnoViaDialog::class, function = { BelnoViaDialog.createArgs(it as Boolean) })
            }
            builder.single(ClassKeys.keyOf(BelnoViaScreen::class)) {
                ScreenSpec(BelnoViaScreen::class, { _: String -> true }, BundleArgsMapper { args -> with(BelnoViaDialog) { args.isConnectVpn() } })
            } bind ScreenSpec::class
            builder.viewModel { StartupFlow() }
}
