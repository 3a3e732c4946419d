package tea

import app.events5.MessageFunction
import app.events5.OneTimeEvent
import app.events5.StateHolder
import app.events5.Update
import app.events5.create
import app.router.ActionLogger
import app.router.BannerContent
import entities.ConnectViewState
import kotlinx.coroutines.flow.StateFlow

/** Hands a message to the holder's store. */
fun StateHolder<*>.accept(message: MessageFunction<*>) {
    store.accept(message)
}

/** The holder's current state and its changes. */
val <S> StateHolder<S>.state: StateFlow<S>
    get() = store.state

/** A message that makes the connect screen navigate to [destination] once. */
fun navigationMsg(destination: BannerContent): MessageFunction<ConnectViewState> =
    object : MessageFunction<ConnectViewState> {
        override fun invoke(state: ConnectViewState): Update =
            create(state.copy(program = state.program.copy(navigate = OneTimeEvent(ActionLogger(destination)))))

        override fun toString(): String = "NavigationMsg($destination)"
    }
