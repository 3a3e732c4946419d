/*
 * Chooses the subscription banner to show with the native ad: a valid URI yields a
 * DynamicContentScreen, any other URI yields the no-op handler, and either one is wrapped and
 * emitted as extraBannerNavigate.
 */
package app.factory

import app.dynamiccontent2.DynamicContentScreen
import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Update
import app.events5.stateless
import app.handlers.NoOpEventHandler
import app.router.BannerContent
import app.router.BannerContentWrapper
import ads4.NativeAdViewState
import uri.Uri as Uri2
import uri.SubscriptionBannerUtil

data class OnShowSubscriptionBannerMsg(private val subscribeBannerContent: Uri2) : MessageFunction<NativeAdViewState> {
    /**
     * The check runs on each invoke, and an invalid URI still emits an event whose content is
     * NoOpEventHandler.INSTANCE.
     */
    private fun getBannerContent(): BannerContent = if (SubscriptionBannerUtil.isValid(subscribeBannerContent)) {
        DynamicContentScreen(subscribeBannerContent)
    } else NoOpEventHandler.INSTANCE
    override fun invoke(c: NativeAdViewState): Update = stateless(c.copy(
            extraBannerNavigate = EventFactory.create(BannerContentWrapper(getBannerContent()))
    ))
}
