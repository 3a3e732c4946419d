/*
 * Wires the always-on VPN permission flow into Koin. The permission screen opens as an activity,
 * and the action it ends with goes out as an ActivityResult and comes back in through a parser as
 * the same kind of action. The two guidance pages are plain fragment destinations, each keyed by
 * its screen class. The view model gets one command handler that turns each connection command
 * into a message flow: it reads live states from the connection state flow stored under the
 * vpnConnectionState qualifier and sends log commands to factories built once per view model.
 */
package app.connect.di

import alwayson.DisableOtherVpnPermissionFragment
import alwayson.EnableVpnPermissionFragment
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import app.command2.LogAnalyticsEventCmd
import app.connection.command.LogClickHouseEventCmd
import app.events2.FlowFactory
import app.events5.Action2
import app.events5.Msg
import app.navigation.ActivityIntentBuilder
import app.navigation.IntentBuilderSource
import app.navigation2.DisableOtherVpnPermissionScreen
import app.navigation2.EnableVpnPermissionScreen
import app.navigation2.VpnPermissionScreen
import app.navigation5.SetResultAction
import app.vpn.connection.ConnectionState2
import com.quarato.feature.main.presentation.connect.vpnpermission.VpnPermissionActivity
import connect.di.vpnConnectionState
import connectmode.ConnectModeViewModel
import destinations.fragmentDestination
import di3.BackNavigationModuleFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import logging.ConnectionSource
import logging.createBrowserLogger
import messages.ConnectionCmd
import messages.ConnectionStateChanged
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import results.ResultParser
import app.router.ScreenSpec as ScreenResultHandler

/**
 * The always-on VPN guidance: the VpnPermissionScreen route with its result and its two pages, as
 * ConnectModule's registerVpnPermission defines them (moved here: the rest of ConnectModule does not
 * build yet), and the pages' view model, which follows the connection and logs their events.
 */
val alwaysOnVpnModule = module {
    // START_CONNECTION goes back as RESULT_OK, any other action as RESULT_CANCELED; the intent carries the screen's origin under "from".
    BackNavigationModuleFactory.registerSingleton(this, VpnPermissionScreen::class) {
        // The intent builder casts the screen to VpnPermissionScreen to read its from value. The
        // result carries no data, so the action survives only as RESULT_OK or RESULT_CANCELED.
        FlowFactory.createFlow(
            replace = IntentBuilderSource(ActivityIntentBuilder(VpnPermissionActivity::class) { screen, intent ->
                intent.putExtra("from", (screen as VpnPermissionScreen).from)
            }),
            resultPush = SetResultAction { action: VpnPermissionScreen.VpnPermissionAction ->
                ActivityResult(
                    if (action == VpnPermissionScreen.VpnPermissionAction.START_CONNECTION) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                    null
                )
            },
        )
    }

    // 授权成功才继续发起连接: RESULT_OK asks for the connection, any other code (a cancel too) for nothing.
    single(TypeQualifier(VpnPermissionScreen::class)) {
        // It is registered under the screen's type qualifier and also bound as
        // ScreenResultHandler, so it can be looked up either way; the predicate accepts any
        // string. Round trip: START_CONNECTION becomes RESULT_OK and is parsed back to
        // START_CONNECTION, while NONE or any other action becomes RESULT_CANCELED and is parsed
        // back to NONE.
        ScreenResultHandler(
            VpnPermissionScreen::class,
            { _: String -> true },
            ResultParser { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) VpnPermissionScreen.VpnPermissionAction.START_CONNECTION
                else VpnPermissionScreen.VpnPermissionAction.NONE
            }
        )
    } bind ScreenResultHandler::class

    BackNavigationModuleFactory.registerSingleton(this, DisableOtherVpnPermissionScreen::class) {
        DisableOtherVpnPermissionFragment::class.fragmentDestination<DisableOtherVpnPermissionScreen, DisableOtherVpnPermissionFragment>()
    }
    BackNavigationModuleFactory.registerSingleton(this, EnableVpnPermissionScreen::class) {
        EnableVpnPermissionFragment::class.fragmentDestination<EnableVpnPermissionScreen, EnableVpnPermissionFragment>()
    }

    viewModel {
        // This is a StateFlow, so Observe gives each collector the current state first and then
        // every change, each wrapped in ConnectionStateChanged.
        val states = get<MutableStateFlow<ConnectionState2>>(vpnConnectionState)
        val analytics = LogAnalyticsEventCmd.Factory(createBrowserLogger("Connect", get<ConnectionSource>()))
        val clickHouse = LogClickHouseEventCmd.LogClickHouseEventCmdFactory(get())
        // Commands other than Observe and the two log commands yield an empty flow, so they emit
        // no message. The branches' flow types differ, hence the cast to Flow<Msg>.
        ConnectModeViewModel { command: Action2 ->
            when (command) {
                ConnectionCmd.Observe -> states.map { ConnectionStateChanged(it) }
                is LogAnalyticsEventCmd -> analytics.createState(command)
                is LogClickHouseEventCmd -> clickHouse.createState(command)
                else -> emptyFlow()
            } as Flow<Msg>
        }
    }
}
