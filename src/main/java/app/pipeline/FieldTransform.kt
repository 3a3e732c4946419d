/*
 * Picks the banner state's next step from its initialization flag: an initialized state has its
 * banner event cleared, and any other state gets a navigation to StartupFlow. The result is always
 * wrapped with Msgs.create.
 */
package app.pipeline

import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.router.ActionLogger
import ironsource.banner.IronSourceBannerViewState as BannerViewState
import ironsource.banner.StartupFlow
import ironsource.banner.applyEvents
import ironsource.banner.withNavigation

internal object FieldTransform : MessageFunction<BannerViewState> {

    override operator fun invoke(d: BannerViewState): Update = transform(d)

    override fun toString(): String = Msgs.handlerName(this)

    fun transform(d: BannerViewState): Update {
        val x = when {
            // Neither branch changes isIronSourceInitialized itself.
            d.isIronSourceInitialized -> d.applyEvents { copy(showIronSourceBanner = EventFactory.empty()) }
            else -> d.withNavigation(ActionLogger(StartupFlow))
        }
        return Msgs.create(x)
    }
}
