package semantics

import app.events5.Msg
import app.messages3.OnNavigateToDeeplinkMsg
import app.textdata.TextData
import app.textdata.toText

/**
 * Navigates to the target deeplink.
 *
 * If the app contains multiple NavHost instances, you may limit the
 * search to a specific NavHost using [OnNavigateNavHostToDeeplink].
 */
data class OnNavigateToDeeplink(
    val link: TextData
) : MsgFactory() {

    /**
     * The value argument is not used. The link is resolved through provider on every call.
     */
    override suspend fun create(provider: ConsentStatusProvider, value: Any?): Msg {
        return OnNavigateToDeeplinkMsg(
            this.link.toText(provider)
        )
    }
}
