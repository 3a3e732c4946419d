package viewmodel

import app.vpn.connection.ConnectionState2
import connect.ConnectModeItem
import connect.ConnectTea
import entities.NavigationEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The connection's state as the connect screen holds it, each change once. */
val ConnectTea.connectionStates: Flow<ConnectionState2>
    get() = store.state.map { it.connectionState }.distinctUntilChanged()

/** The connect modes, the chosen one (the mode of that key) marked. */
val ConnectTea.connectModeItems: Flow<List<ConnectModeItem>>
    get() = store.state
        .map { state -> state.connectModes.map { ConnectModeItem(it, it.key == state.selectedMode.key) } }
        .distinctUntilChanged()

/** Navigations not tied to the screen's state. */
val ConnectTea.events: Flow<NavigationEffect>
    get() = navigationEvents
