/*
 * Sends a SubscriptionHelperInfoReceivedMsg whenever the boolean from a DeeplinkSource changes,
 * pairing that value with the home screen description from a TitleFormatter. createState casts the
 * incoming command to this object, so any other command fails with ClassCastException.
 */
package app.command6

import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.handler3.TitleFormatter
import app.fenteno.entities.StartScreen
import app.subscription3.DeeplinkSource
import app.vpn.messages.SubscriptionHelperInfoReceivedMsg
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Emits the user's subscription state together with the home screen description.
 */
data object SubscriptionHelperCmd : ScreenCommand {

    override fun toString(): String = "SubscriptionHelperCmd"

    class SubscriptionHelperHandler(
        private val serverSettings: TitleFormatter,
        private val preferences: DeeplinkSource,
    ) : StateFactory<Action2> {

        fun flow(_cmd: SubscriptionHelperCmd): Flow<Any?> =
            flow<Any?> {
                // distinctUntilChanged lets only changed values through, so the values true, true,
                // false give two messages. A value that is not a Boolean fails the cast.
                emitAll(preferences().distinctUntilChanged().map { value ->
                    val isvip = value as Boolean
                    // The description is fetched again for each value that passes, not once per
                    // flow.
                    val guestGroup = serverSettings.describe(StartScreen.HOME_SCREEN)
                    SubscriptionHelperInfoReceivedMsg(
                        guestGroup,
                        isvip
                    )
                })
            }

        override fun createState(command: Action2): Flow<Msg> = flow(command as SubscriptionHelperCmd) as Flow<Msg>
    }
}
