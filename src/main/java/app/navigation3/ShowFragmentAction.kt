/*
 * Shows a screen by replacing the host's container with a new DynamicContentFragment, tagged with
 * the screen's full URI string.
 */
package app.navigation3

import app.dynamiccontent.fragment.DynamicContentFragment
import app.dynamiccontent2.DynamicContentScreen
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.FragmentNavHost
import uri.Uri as Uri2

object ShowFragmentAction : ReplaceHandler {
    override fun handle(content: BannerContent, request: WaitRequest) {
        // Both casts throw ClassCastException for any other BannerContent or WaitRequest type.
        val screen = content as DynamicContentScreen
        val host = request as FragmentNavHost
        showFragment(screen, host)
    }

    private fun showFragment(screen: DynamicContentScreen, host: FragmentNavHost) {
        val fragment = DynamicContentFragment()
        DynamicContentFragment.attachScreen(screen, fragment)

        host.fragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            // The same tag names the fragment and its back stack entry.
            val tag = Uri2.toStringFull(screen.content)
            replace(host.requestCode, fragment, tag)
            // Only keep a back stack entry when something is already shown or the host is nested
            if (host.fragmentManager.findFragmentById(host.requestCode) != null ||
                host.hostActivity.supportFragmentManager
                != host.fragmentManager
            ) {
                // For example, the first screen placed in an empty top-level container adds no
                // entry, so a later GoBackAction finishes the activity instead of popping.
                addToBackStack(tag)
            }
        }.commit()
    }
}
