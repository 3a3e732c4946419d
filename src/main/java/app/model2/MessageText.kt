package app.model2

import android.widget.Toast
import androidx.annotation.StringRes
import app.router.BannerContent
import app.router.Marker
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.NavHostSource

/** A short message, shown as a toast, whose text is the string resource [text]. */
data class MessageText(@StringRes val text: Int) : Marker {

    /** Shows the message's text over the screen that asked for it. */
    object Handler : ReplaceHandler {
        override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
            val context = (directionWaiting as NavHostSource).context
            Toast.makeText(context, (screen as MessageText).text, Toast.LENGTH_LONG).show()
        }
    }
}
