/*
 * Checks two server list tab reducers as pure functions, with no Android runtime. Each reducer
 * takes a tab state and returns a new state plus commands. The test reads the one-shot navigation
 * event and the command list from that result, starting from a tab that holds a single premium
 * server.
 */
package serverlocations

import app.command6.MonitorConnectionStateCmd
import app.command6.MonitorCurrentServerCmd
import app.command6.MonitorIsUpdatingCmd
import app.command6.MonitorVipServerListCmd
import app.command6.StateUpdateCmd
import app.connect3.Server
import app.connect3.ServerListTabViewState
import app.connect3.ServerTier
import app.dialog.DialogScreen
import app.dialog.content.UpdatingDialogContent
import app.router.ActionLogger
import app.router.RequestHolder
import app.vpn.messages.IapEntryHandler
import app.vpn.messages.ServerSelectedTabHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The server list tab's rules (app/vpn/messages): what a pick and a tab's selection do to the tab's state. */
class ServerListTabRulesTest {
    private val vipServer = Server.empty.copy(aliasName = "gb-london-vip", isPremium = true)
    private val tab = ServerListTabViewState(selectedTab = ServerTier.VIP, serverList = listOf(vipServer), isUpdating = false)

    /**
     * When consume does not call the lambda, null comes back, which marks that no navigation was
     * requested; the cast expects every navigation here to be a RequestHolder.
     */
    private fun navigationOf(state: ServerListTabViewState): RequestHolder? {
        var command: RequestHolder? = null
        state.navigateEvent.consume(Unit) { command = it as RequestHolder }
        return command
    }

    @Test
    fun aPickWhileTheListUpdatesShowsTheUpdatingDialogAndAVipPicksAVipLocation() {
        // While isUpdating is true, a pick only routes to the updating dialog and issues no
        // command; the state equals the input except for its navigation event, which the
        // comparison copies over from the result.
        val updating = IapEntryHandler(vipServer).reduce(tab.copy(isUpdating = true, isVipUser = true))
        val state = updating.state as ServerListTabViewState
        assertEquals(ActionLogger(DialogScreen(UpdatingDialogContent)), navigationOf(state))
        assertTrue(updating.commands.isEmpty())
        assertEquals(tab.copy(isUpdating = true, isVipUser = true, navigateEvent = state.navigateEvent), state)

        // With the list idle, a VIP user's pick of a premium server becomes exactly one
        // StateUpdateCmd carrying that server, with no navigation.
        val vip = IapEntryHandler(vipServer).reduce(tab.copy(isVipUser = true))
        assertEquals(vipServer, (vip.commands.single() as StateUpdateCmd).state)
        assertEquals(null, navigationOf(vip.state as ServerListTabViewState))
    }

    @Test
    fun onlyTheFirstSelectionOfATabStartsItsMonitors() {
        val none = tab.copy(selectedTab = ServerTier.NONE)
        // Starting from NONE, selecting VIP sets the tab and issues four monitor commands; the
        // list comparison also fixes their order.
        val selected = ServerSelectedTabHandler(ServerTier.VIP).reduce(none)
        assertEquals(none.copy(selectedTab = ServerTier.VIP), selected.state)
        assertEquals(
            listOf(MonitorVipServerListCmd, MonitorConnectionStateCmd, MonitorIsUpdatingCmd, MonitorCurrentServerCmd),
            selected.commands,
        )

        // Once a tab is set, a further selection, even of another tier, leaves the state unchanged
        // and issues nothing, so the monitors start only once.
        val again = ServerSelectedTabHandler(ServerTier.FREE).reduce(selected.state as ServerListTabViewState)
        assertEquals(selected.state, again.state)
        assertTrue(again.commands.isEmpty())
    }
}
