package app.navigation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.FragmentNavHost

/**
 * Starts the activity built for the destination; no result is read back.
 */
class DialogBuilderSource(
    private val intentBuilder: (BannerContent, FragmentActivity) -> Intent
) : ReplaceHandler {
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        val activity = (directionWaiting as FragmentNavHost).hostActivity
        activity.startActivity(intentBuilder(screen, activity))
    }
}
