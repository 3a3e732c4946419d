/*
 * Base fragment for the always-on VPN screens. It sets the activity title, gives subclasses
 * helpers for help navigation, analytics and finishing the activity, and watches the connection
 * state. onSettingsOpened raises a flag before opening the system flow. The observer started in
 * onViewCreated finishes the activity on a later change out of Blocked only once that flag is set,
 * and the flag is never reset.
 */
package alwayson

import kotlinx.coroutines.flow.distinctUntilChanged
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.router.ActionLogger
import app.router.Router
import app.ui.resources.getFragmentString
import app.vpn.connection.ConnectionState2
import connectmode.ConnectModeViewModel
import help.entities.HelpScreen
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.R
import lifecycle.binding.findRouter
import vpnsettings.openGrantOtherVpnPermissionFlow

abstract class AlwaysOnBaseFragment(layoutId: Int, private val titleRes: Int?) : Fragment(layoutId) {

    private val viewModel: ConnectModeViewModel by viewModel()

    private var settingsOpened = false

    private val router: Router
        get() = findRouter()

    /**
     * distinctUntilChanged passes only changes. If the state had already left Blocked before the
     * flag was raised, that true was filtered out then, and nothing closes until the state goes
     * Blocked and back out again. Collection stops with the view lifecycle.
     */
    private fun observeVisibility() {
        // Closes the screen when the state is no longer Blocked after the settings were opened.
        viewModel.connectionState.map { it !is ConnectionState2.Blocked }.distinctUntilChanged()
            .filter { it && settingsOpened }
            .onEach {
                if (it) closeScreen()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onResume() {
        super.onResume()

        // A null titleRes falls back to the generic always-on title. Doing this in onResume
        // reapplies the title each time the fragment resumes.
        requireActivity().setTitle((titleRes ?: R.string.always_on_title).getFragmentString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeVisibility()
    }

    fun openSupport() {
        router.navigate(ActionLogger(HelpScreen("support")))
    }

    fun closeScreen() {
        activity?.finish()
    }

    fun onSettingsOpened() {
        settingsOpened = true
        requireContext().openGrantOtherVpnPermissionFlow()
    }

    fun logAnalyticsEvent(eventName: String, doDropNext: Boolean = false) {
        viewModel.setConnectMode(eventName, doDropNext)
    }

}
