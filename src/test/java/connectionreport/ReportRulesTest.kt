/*
 * Runs the report screen's messages as plain functions. Each message is invoked on a
 * MeldaZoViewState and returns a new state and a list of commands, so no Android runtime is
 * needed. The navigations helper drains the state's one-time navigate event so that the sequence
 * of requested navigations can be compared as a whole.
 */
package connectionreport

import app.cache.mapping.MeldaZoViewState
import app.check.FetchIpInfoCmd
import app.check.LoadConnectDurationCmd
import app.check.SubscribeToConnectDurationCmd
import app.check.SubscribeToServerCmd
import app.connect3.ConnectProtocol
import app.core.singleton.ConnectionStartedReportScreen
import app.events5.consume
import app.fenteno.entities.FentenoScreen
import app.messages4.OnConnectionStateReceivedMsg
import app.messages4.OnGoPremiumButtonClickedMsg
import app.messages4.OnNeedToShowPaywallMsg
import app.router.ActionLogger
import app.router.BackFrom
import app.router.RequestHolder
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import billing.BillingEvent
import navigation.NavigateCmd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The report's rules: what a connection state asks for, when the paywall follows the report, and which paywall Go Premium opens. */
class ReportRulesTest {

    /**
     * Collects each request that navigate.consume hands out, in order, into a fresh list.
     */
    private fun MeldaZoViewState.navigations(): List<RequestHolder> = mutableListOf<RequestHolder>().also { list -> navigate.consume { list.add(it) } }

    @Test
    fun aConnectionUpFollowsDurationAndServerAndADisconnectionReadsItsDurationOnce() {
        // A Connected state carrying a server and a protocol moves the screen to
        // ConnectionStartedReportScreen.
        val connected = OnConnectionStateReceivedMsg(ConnectionState2.Connected(ServerConfig("de", "Germany"), ConnectProtocol.IKEV2))(MeldaZoViewState())
        assertEquals(ConnectionStartedReportScreen, (connected.state as MeldaZoViewState).screen)
        // containsAll allows extra commands and does not check their order.
        assertTrue(connected.commands.containsAll(listOf(SubscribeToConnectDurationCmd, SubscribeToServerCmd, FetchIpInfoCmd)))
        // While connected, the duration is followed live rather than loaded once.
        assertFalse(LoadConnectDurationCmd in connected.commands)

        // Disabled is applied to the connected result, as a disconnection would follow a
        // connection.
        val stopped = OnConnectionStateReceivedMsg(ConnectionState2.Disabled())(connected.state as MeldaZoViewState)
        assertFalse((stopped.state as MeldaZoViewState).screen == ConnectionStartedReportScreen)
        assertTrue(LoadConnectDurationCmd in stopped.commands)
        // A stopped report subscribes to neither the server nor the live duration.
        assertFalse(SubscribeToServerCmd in stopped.commands || SubscribeToConnectDurationCmd in stopped.commands)
    }

    @Test
    fun thePaywallFollowsOnlyTheStoppedReport() {
        val stopped = MeldaZoViewState()
        // The default state is the stopped report. A due paywall adds its logged screen after
        // going back, and "home" is passed through as its source.
        val afterStopped = (OnNeedToShowPaywallMsg(true, "home")(stopped).state as MeldaZoViewState).navigations()
        assertEquals(listOf(BackFrom.Regular(stopped.screen), ActionLogger(FentenoScreen("show_paywall_after_disconnection", "home"))), afterStopped)

        val notDue = (OnNeedToShowPaywallMsg(false, "home")(stopped).state as MeldaZoViewState).navigations()
        // When no paywall is due, only the back navigation remains.
        assertEquals(listOf(BackFrom.Regular(stopped.screen)), notDue)

        val started = stopped.copy(screen = ConnectionStartedReportScreen)
        // On the started report the paywall is left out even when it is due.
        val afterStarted = (OnNeedToShowPaywallMsg(true, "home")(started).state as MeldaZoViewState).navigations()
        assertEquals(listOf(BackFrom.Regular(ConnectionStartedReportScreen)), afterStarted)
    }

    @Test
    fun goPremiumOpensThePaywallForARootUserAndTheSubscriptionScreenOtherwise() {
        val root = OnGoPremiumButtonClickedMsg("home")(MeldaZoViewState(isRootUser = true))
        // Only the first command is checked: a root user gets the in-app purchase page, logged
        // with the source "home".
        assertEquals(NavigateCmd(ActionLogger(FentenoScreen("billing_iap_page_enter_from_home", "home"))), root.commands.first())
        val other = OnGoPremiumButtonClickedMsg("home")(MeldaZoViewState(isRootUser = false, subscriptionPlatform = "Android"))
        // Any other user gets a BillingEvent built from subscriptionPlatform.
        assertEquals(NavigateCmd(ActionLogger(BillingEvent("Android"))), other.commands.first())
    }
}
