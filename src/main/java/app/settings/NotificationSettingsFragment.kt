/*
 * Hosts a notification-permission settings screen. On creation it feeds its start arguments to the
 * view model and binds the view model's commands to a router. It then turns the results of four
 * permission screens into messages for the view model. The router is built lazily from a nav host
 * and the fragment's arguments, so it first exists when bind or getResult reaches it. The
 * companion stores PermissionResult and StartMode as enum ordinals in bundles and decodes them by
 * indexing entries, so writer and reader must share the key and the enum order.
 */
package app.settings

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.events5.accept
import app.network.status.StartMode
import app.permission4.OnCustomPermissionResultMsg
import app.permission4.OnGotResultMsg
import app.permission4.PermissionRequestHandler
import app.permission4.ResultPassthroughMsg
import app.permission6.CouldShowNotificationPermissionScreen
import app.permission6.CustomPermissionScreen
import app.permission6.NotificationDialogResponse
import app.permission6.NotificationPermissionScreen
import app.permission6.PermissionResult
import app.permission6.SettingsNotificationPermissionScreen
import app.permission6.SystemNotificationPermissionScreen
import app.router.Router
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import lifecycle.binding.bind
import lifecycle.binding.navHostOf
import navigation.host.NavHostSource
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NotificationSettingsFragment : androidx.fragment.app.Fragment() {

    private val state by viewModel<NotificationSettingsViewModel>()
    /**
     * The routerProvider lambda reads this same lazy property, so it only yields a router once
     * this initializer has returned.
     */
    private val router: Router by lazy {
        get<Router> {
            parametersOf(
                    NavHostSource.createNavHost(navHostOf(this), lifecycleOwner = this, routerProvider = { router }),
                    argsFrom())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // argsFrom relies on arguments written by putArgs, and requireArguments throws
        // IllegalStateException when the fragment has none.
        state.accept(ResultPassthroughMsg(argsFrom()))
        bind(state.commands, this, stateProvider = ::router)
        // Each result flow is collected only while the lifecycle is at least STARTED, and it stops
        // with lifecycleScope. A result of an unexpected type makes the cast throw.
        router.getResult(CustomPermissionScreen::class)
            .flowWithLifecycle(lifecycle).map { OnCustomPermissionResultMsg(it as NotificationDialogResponse) }.onEach(state::accept)
            .launchIn(lifecycleScope)
        // The settings and system screens' result values are ignored, and both only signal
        // OnGotResultMsg.
        router.getResult(SettingsNotificationPermissionScreen::class)
            .flowWithLifecycle(lifecycle).onEach { state.accept(OnGotResultMsg.INSTANCE) }
            .launchIn(lifecycleScope)
        router.getResult(SystemNotificationPermissionScreen::class)
            .flowWithLifecycle(lifecycle).onEach { state.accept(OnGotResultMsg.INSTANCE) }
            .launchIn(lifecycleScope)
        router.getResult(CouldShowNotificationPermissionScreen::class)
            .flowWithLifecycle(lifecycle).map { PermissionRequestHandler(it as Boolean) }
            .onEach(state::accept).launchIn(lifecycleScope)
    }

    companion object NotificationSettingsArgs {

        /**
         * Reads back the ordinal written by resultBundle, so ordinal 1 maps to entries[1]. A
         * missing key yields 0, the first entry, and an out-of-range value throws
         * IndexOutOfBoundsException.
         */
        fun Bundle.resultFrom() =
                PermissionResult.entries[getInt("EXTRA_NOTIFICATION_RESULT")]

        fun PermissionResult.resultBundle() =
                bundleOf("EXTRA_NOTIFICATION_RESULT" to ordinal)

        private fun NotificationSettingsFragment.argsFrom() = NotificationPermissionScreen(
                StartMode.entries[requireArguments().getInt(
                        "ARGUMENT_TO_SETTINGS")])

        /**
         * Replaces any existing arguments on the target with a bundle holding dialogType's
         * ordinal, under the key that argsFrom decodes through StartMode.entries.
         */
        fun NotificationPermissionScreen.putArgs(to: Fragment) {
            to.arguments =
                    bundleOf("ARGUMENT_TO_SETTINGS" to dialogType.ordinal)
        }
    }
}
