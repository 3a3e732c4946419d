package app.navigation3

import app.dynamiccontent2.DynamicContentScreen
import app.router.BannerContent
import app.router.PushHandler
import app.router.WaitRequest
import navigation.host.FragmentNavHost

object GoBackAction : PushHandler {
    override fun handle(content: BannerContent, request: WaitRequest) {
        val screen = content as DynamicContentScreen
        val host = request as FragmentNavHost
        goBack(screen, host)
    }

    private fun goBack(screen: DynamicContentScreen, host: FragmentNavHost) {
        // Only the activity's own top-level manager with no back stack entry finishes the activity; nested
        // hosts always pop their back stack.
        if (host.hostActivity.supportFragmentManager
            == host.fragmentManager &&
            host.fragmentManager.backStackEntryCount == 0
        ) {
            host.hostActivity.finish()
            return
        }
        host.fragmentManager.popBackStack()
    }
}
