package app.navigation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.router.BannerContent
import app.router.Marker
import app.router.ReplaceHandler
import app.router.WaitRequest
import lifecycle.binding.nameQualified
import navigation.host.FragmentNavHost

/**
 * Starts the activity built for the destination through the host's result registry, keyed by the
 * destination's class name, so its result can be read back with Router.getResult.
 */
class IntentBuilderSource(
    private val intentBuilder: (Marker, FragmentActivity) -> Intent
) : ReplaceHandler {
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        // Throws ClassCastException for a destination that is not a Marker or a host that is not
        // a FragmentNavHost.
        val marker = screen as Marker
        val host = directionWaiting as FragmentNavHost
        host.activityResultHolder.launch(marker.nameQualified, intentBuilder(marker, host.hostActivity))
    }
}
