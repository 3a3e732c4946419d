package toast

import android.widget.Toast
import app.router.BannerContent
import app.router.Marker
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.NavHostSource

/** A short message over the screen: the connect screen's "connecting" and "no internet" toasts. */
data class ToastScreen(val textRes: Int) : Marker

/** Shows a [ToastScreen] over the screen that asked for it. */
object ToastScreenHandler : ReplaceHandler {
    override fun handle(content: BannerContent, request: WaitRequest) {
        val context = (request as NavHostSource).context
        Toast.makeText(context, (content as ToastScreen).textRes, Toast.LENGTH_SHORT).show()
    }
}
