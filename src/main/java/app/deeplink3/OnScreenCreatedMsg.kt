/*
 * Answers the screen-created message by passing the current state to createWith, along with a
 * HandleDeeplinkCmd that carries the link and the fresh-start flag.
 */
package app.deeplink3

import app.deeplink2.DeepLinkViewState
import deeplink.HandleDeeplinkCmd
import app.events5.MessageFunction
import app.events5.createWith
import app.events5.Update

data class OnScreenCreatedMsg(private val link: String, private val isFreshStart: Boolean) :
    MessageFunction<DeepLinkViewState> {

    override fun invoke(param: DeepLinkViewState): Update {
        return createWith(param, HandleDeeplinkCmd(link, isFreshStart))
    }

}
