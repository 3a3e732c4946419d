package app.dynamiccontent.fragment

import androidx.lifecycle.viewModelScope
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
import logging.ConnectionSource
import model.MessageContext
import viewmodel.BaseViewModel

/**
 * The dynamic content screen's view model: its store reduces the screen's messages (MessageContext: the screen and
 * its content), whose commands run with the screen's SessionState (the content's loader, the analytics' source, the
 * screen's navigation context and its system bars); [dynamicState] holds the content's dynamic state, which the
 * content's state actions update and its `@state/<ref>` values read.
 */
class DynamicContentViewModel(
    requester: Requester,
    config: ConnectionSource,
    val navigation: NavigateCmdContext = NavigateCmdContext(),
    val systemBars: SessionStore = SessionStore.factory.create(),
) : BaseViewModel<MessageContext>(MessageContext(), ApplyMapper(SessionState(requester, config, listOf(navigation, systemBars)))) {

    val dynamicState: Store<DynamicState> = Store.create(DynamicState(), scope = viewModelScope)

    /** A message to the store whose state it reduces; a combined one's messages each in turn. */
    fun dispatch(message: Msg) {
        when (message) {
            is CombinedMsg -> message.msgs.forEach(::dispatch)
            is OnUpdateDynamicStateValueMsg, is OnClearDynamicStateValueMsg -> dynamicState.accept(message)
            else -> store.accept(message)
        }
    }
}
