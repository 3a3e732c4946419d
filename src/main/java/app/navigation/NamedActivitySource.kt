package app.navigation

import androidx.fragment.app.Fragment
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.FragmentNavHost
import kotlin.reflect.KClass

/**
 * Adds the fragment built for the destination under [tag] without a container, as a dialog
 * fragment shows itself; DismissDialogAction finds it again by the same tag. One shows under a tag:
 * a dialog still there from an earlier navigation (a check run at each start of its screen) makes
 * way for the new one, so that no second one stacks below the one that its answer dismisses.
 */
class NamedActivitySource<M : BannerContent>(
    val fragmentClass: KClass<*>,
    private val tag: String,
    private val fragmentBuilder: (M) -> Fragment
) : ReplaceHandler {
    @Suppress("UNCHECKED_CAST")
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        val host = directionWaiting as FragmentNavHost
        val transaction = host.fragmentManager.beginTransaction()
        host.fragmentManager.findFragmentByTag(tag)?.let(transaction::remove)
        transaction.add(fragmentBuilder(screen as M), tag).commit()
    }
}
