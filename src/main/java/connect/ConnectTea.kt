package connect

import analytics3.AnalyticsExtras
import analytics3.Event
import analytics3.NameValidator
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connection.command.Command
import app.connection.command.CommandRouter
import app.events5.Action2
import app.events5.MessageFunction
import app.events5.Msg
import app.events5.StateHolder
import app.events5.Store
import app.effects.SessionDelegate
import app.vpn.connection.ServerConfig
import entities.ConnectViewState
import entities.NavigationEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import messages.ConnectionCmd
import messages.ProgramMsg
import messages.ServerPicked
import messages.initMsg
import org.koin.java.KoinJavaComponent
import viewmodel.ServerListViewModel

/**
 * The connect screen's view model: the program's ConnectViewModel (app/connect/di/ConnectModule.kt builds it with
 * the program's command router). The screen's messages ([messages]) hand the program's connect messages
 * (app.messages) the program's part of the state; the program's commands (app.connection.command) run through
 * [commandRouter], and the messages they send back reduce it in turn. The location row shows the pick read back.
 */
class ConnectTea(
    private val commandRouter: CommandRouter,
    private val context: Context = KoinJavaComponent.get(Context::class.java),
    private val session: SessionDelegate = KoinJavaComponent.get(SessionDelegate::class.java),
) : ViewModel(), StateHolder<ConnectViewState> {

    override val store: Store<ConnectViewState> = Store.create(ConnectViewState(), ::run, viewModelScope)

    /** Navigations that are not tied to a state, such as a finished connection's report. */
    internal val navigationEvents = MutableSharedFlow<NavigationEffect>(extraBufferCapacity = 1)

    init {
        store.accept(initMsg())
    }

    fun logTap(name: String) {
        viewModelScope.launch {
            session.repository.send(Event.factory.create(NameValidator.validateName(name), AnalyticsExtras.extras))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun run(command: Action2): Flow<Msg> = when (command) {
        is Command -> commandRouter(command).map { ProgramMsg(it as MessageFunction<app.state8.ConnectViewState>) }
        ConnectionCmd.ReadPickedServer -> flow {
            val history = context.getSharedPreferences(ServerListViewModel.PREFS_NAME, Context.MODE_PRIVATE)
            ServerListViewModel.historyAliases(history).firstOrNull()
                ?.let { alias -> emit(ServerPicked(ServerConfig(code = alias, name = alias))) }
        }
        else -> emptyFlow()
    }
}
