package app.navigation

import androidx.fragment.app.Fragment
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.FragmentNavHost
import kotlin.reflect.KClass

/**
 * Adds the fragment built for the destination on top of the host's container, on the back stack
 * under [tag].
 */
class NamedLinkSource<M : BannerContent>(
    val fragmentClass: KClass<*>,
    private val tag: String,
    private val fragmentBuilder: (M) -> Fragment
) : ReplaceHandler {
    @Suppress("UNCHECKED_CAST")
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        val host = directionWaiting as FragmentNavHost
        val animation = host.animOptions
        host.fragmentManager.beginTransaction()
            .setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit)
            .add(host.requestCode, fragmentBuilder(screen as M), tag)
            .addToBackStack(tag)
            .commit()
    }
}
