/*
 * Turns UI clicks into a shared stream of actions, and exposes the holder's windows state as
 * navigation state and as a window count. Each click method launches a send into a rendezvous
 * channel, which an eagerly started shareIn drains and rebroadcasts. The state side derives a hot
 * navigation StateFlow and cold flows from one cast source.
 */
package app.actions3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.browser.NavigationState
import app.browser.WindowsState
import app.browser.WindowsStateMapper
import app.state3.StateHolder
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HomeViewModel(state: StateHolder) : ViewModel() {

    /**
     * Rendezvous capacity means each send waits until the shareIn collector takes the action.
     */
    private val actions = Channel<Action2>(capacity = Channel.RENDEZVOUS)
    /**
     * With replay 0, actions sent while nobody subscribes are not redelivered to later
     * subscribers.
     */
    val stateFlow: SharedFlow<Action2> =
        actions.receiveAsFlow().shareIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            replay = 0
        )

    @Suppress("UNCHECKED_CAST")
    private val stateSource: Flow<WindowsState> = state.state as Flow<WindowsState>

    val filteredState: Flow<NavigationState.NavigationAvailability> get() =
        mappedState.filterIsInstance<NavigationState.NavigationAvailability>()

    /**
     * The eager start maps states from construction onward; until the first mapped value, readers
     * see NavigationState.initial().
     */
    val mappedState: StateFlow<NavigationState> =
        stateSource
            .map { WindowsStateMapper.toNavigationState(it) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, NavigationState.initial())

    /**
     * Each access builds a new cold flow; window counts 3, 3, 4 emit 3 then 4.
     */
    val countFlow: Flow<Int> get() =
        stateSource.map { it.windows.size }.distinctUntilChanged()

    fun onConnectClick() = dispatch(Action2.ConnectClick)
    fun onDisconnectClick() = dispatch(Action2.DisconnectClick)
    fun onReconnectClick() = dispatch(Action2.ReconnectClick)
    fun onCancelClick() = dispatch(Action2.CancelClick)
    fun onOptionsClick(viewId: Int) = dispatch(Action2.OptionsClick(viewId))
    fun onRetryClick() = dispatch(Action2.RetryClick)
    fun onHelpClick() = dispatch(Action2.HelpClick)
    fun onLogClick() = dispatch(Action2.LogClick)
    /**
     * Launching keeps the click handlers non-suspending; the coroutine ends once the channel hands
     * the action over.
     */
    private fun dispatch(action: Action2) {
        viewModelScope.launch {
            actions.send(action)
        }
    }
}
