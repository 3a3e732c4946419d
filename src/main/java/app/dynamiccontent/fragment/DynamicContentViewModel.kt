package app.dynamiccontent.fragment

import androidx.lifecycle.viewModelScope
import app.cmd.ScreenState
import app.dynamic.Requester
import app.events5.ApplyMapper
import app.events5.CombinedMsg
import app.events5.Msg
import app.events5.Store
import app.session4.NavigateCmdContext
import app.session4.SessionState
import app.session4.SessionStore
import app.state.OnClearDynamicStateValueMsg
import app.state.OnUpdateDynamicStateValueMsg
import dynamicstate.DynamicState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.ConnectionSource
import model.MessageContext
import viewmodel.BaseViewModel

/**
 * The dynamic content screen's view model: its store reduces the screen's messages (MessageContext: the screen and
 * its content), whose commands run with the screen's SessionState (the content's loader, the analytics' source, the
 * screen's navigation context, its system bars and the store's purchases that the purchase actions load); [dynamicState] holds the content's dynamic state, which the
 * content's state actions update and its `@state/<ref>` values read. The messages that the commands send back (such as a
 * purchase action's onSuccess or onError) go through [dispatch] as the clicks' do.
 */
class DynamicContentViewModel(
    requester: Requester,
    config: ConnectionSource,
    purchases: ScreenState,
    val navigation: NavigateCmdContext = NavigateCmdContext(),
    val systemBars: SessionStore = SessionStore.factory.create(),
    private val results: Channel<Msg> = Channel(Channel.UNLIMITED),
) : BaseViewModel<MessageContext>(MessageContext(), ApplyMapper(SessionState(requester, config, listOf(navigation, systemBars, purchases))).let { commands ->
    { command -> flow<Msg> { commands(command).collect { results.send(it) } } }
}) {

    val dynamicState: Store<DynamicState> = Store.create(DynamicState(), scope = viewModelScope)

    init {
        viewModelScope.launch { for (message in results) dispatch(message) }
    }

    /** A message to the store whose state it reduces; a combined one's messages each in turn. */
    fun dispatch(message: Msg) {
        when (message) {
            is CombinedMsg -> message.msgs.forEach(::dispatch)
            is OnUpdateDynamicStateValueMsg, is OnClearDynamicStateValueMsg -> dynamicState.accept(message)
            else -> store.accept(message)
        }
    }
}
