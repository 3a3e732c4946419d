package app.pipeline

import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.router.ActionLogger
import ironsource.banner.BannerViewState
import ironsource.banner.StartupFlow
import ironsource.banner.applyEvents
import ironsource.banner.withNavigation

object FieldTransform : MessageFunction<BannerViewState> {

    override operator fun invoke(d: BannerViewState): Update = transform(d)

    override fun toString(): String = Msgs.handlerName(this)

    /**
     * Before initialization the banner event is kept and navigation to StartupFlow is set instead.
     * The initialization flag is not set here.
     */
    fun transform(d: BannerViewState): Update {
        val x = when {
            d.isIronSourceInitialized -> d.applyEvents { b -> b.copy(showIronSourceBanner = EventFactory.empty()) }
            else -> d.withNavigation(ActionLogger(StartupFlow))
        }
        return Msgs.create(x)
    }
}
