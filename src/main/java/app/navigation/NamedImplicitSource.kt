package app.navigation

import androidx.fragment.app.Fragment
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.FragmentNavHost
import kotlin.reflect.KClass

/**
 * Puts the fragment built for the destination into the host's container in place of the current
 * one, on the back stack under [tag].
 */
class NamedImplicitSource(
    val fragmentClass: KClass<*>,
    private val tag: String,
    private val fragmentBuilder: (BannerContent) -> Fragment
) : ReplaceHandler {
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        val host = directionWaiting as FragmentNavHost
        val animation = host.animOptions
        host.fragmentManager.beginTransaction()
            .setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit)
            .replace(host.requestCode, fragmentBuilder(screen), tag)
            .addToBackStack(tag)
            .commit()
    }
}
