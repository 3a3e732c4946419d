/*
 * Makes sure a banner view state is marked as initialized. An already initialized state is
 * returned unchanged in an Update. Otherwise the flag is set, and the banner event may be cleared,
 * depending on the pending navigation.
 */
package app.pipeline

import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.OneTimeEvent
import app.events5.Update
import app.router.RequestHolder
import ironsource.banner.IronSourceBannerViewState as BannerViewState
import ironsource.banner.StartupFlow
import ironsource.banner.applyEvents

internal object FieldResolver : MessageFunction<BannerViewState> {

    override operator fun invoke(d: BannerViewState): Update = transform(d)

    override fun toString(): String = Msgs.handlerName(this)

    fun transform(d: BannerViewState): Update =
        Msgs.create(d.takeIf { it.isIronSourceInitialized } ?: withFieldKey(d.copy(isIronSourceInitialized = true)))

    // Clears the banner event when the pending navigation targets the startup flow.
    private fun withFieldKey(d: BannerViewState): BannerViewState {
        val k = d.events.navigate
        return when {
            // The safe cast sends any other content, or a null one, to the else branch, which
            // leaves the state as it is.
            k is OneTimeEvent<*> && (k.content as? RequestHolder)?.destination is StartupFlow ->
                d.applyEvents { copy(showIronSourceBanner = EventFactory.empty()) }
            else -> d
        }
    }
}
