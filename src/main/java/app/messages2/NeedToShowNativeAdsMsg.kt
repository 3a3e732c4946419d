/*
 * Decides which banner navigate events MainViewState carries for the top, bottom and menu slots.
 * invoke first runs applyBanners to place the subscribe banner, then runs applyPositionSlot on
 * that result to place the home ad, and passes the final state to Msgs.create. Because the ad step
 * runs second, it overwrites whatever the first step left in its slot. VIP status hides every
 * slot, while the multiplatform flag hides only the subscribe banner and still lets the ad show.
 */
package app.messages2

import app.ads.BannerAdScreen
import banner.Position
import app.dynamiccontent2.DynamicContentScreen
import app.events5.Consumer
import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.OneTimeEvent
import app.events5.Update
import app.handlers.NoOpEventHandler
import app.router.BannerContent
import app.router.BannerContentWrapper
import app.router.RequestHolder
import app.state8.MainViewState
import banner.BannerHider
import uri.SubscriptionBannerUtil
import uri.Uri as Uri2

data class NeedToShowNativeAdsMsg(
  private val isVipUser: Boolean,
  private val subscribeBannerContent: Uri2,
  private val subscribeBannerPosition: Position,
  private val isMultiplatformEnabled: Boolean
  ) : MessageFunction<MainViewState> {

    /**
     * The order matters: if the ad were placed first, applyBanners would hand that ad event to
     * BannerHider.hideBanner when it hides the opposite slot.
     */
    override fun invoke(viewState: MainViewState): Update =
      applyBanners(viewState)
        .let(::applyPositionSlot)
        .let(Msgs::create)

    /**
     * Places the home banner ad in the slot opposite to the configured subscribe banner
     * position; VIP users get no ad.
     */
    private fun applyPositionSlot(viewState: MainViewState): MainViewState {
      // For example, a non-VIP user whose subscribe banner is at TOP gets the ad at BOTTOM. A
      // configured BOTTOM or HIDDEN position puts the ad at TOP.
      val invertedPosition =
        when {
          isVipUser -> Position.HIDDEN
          subscribeBannerPosition == Position.TOP -> Position.BOTTOM
          else -> Position.TOP
        }

      return when (invertedPosition) {
        Position.TOP ->
          viewState.copy(
            bannerTopNavigate = EventFactory.create(BannerContentWrapper(BannerAdScreen.AdOnHomeScreen))
          )
        Position.BOTTOM ->
          viewState.copy(
            bannerBottomNavigate = EventFactory.create(BannerContentWrapper(BannerAdScreen.AdOnHomeScreen))
          )
        // For VIP users the state is left as applyBanners produced it, with all slots already
        // hidden.
        Position.HIDDEN -> viewState
      }
    }

    /**
     * Shows the subscribe banner in the top or bottom slot (and in the menu), hiding the other slots.
     */
    private fun applyBanners(viewState: MainViewState): MainViewState {
      // The multiplatform flag hides the subscribe banner here, but it does not stop
      // applyPositionSlot from placing the ad afterwards.
      val effectivePosition =
        when {
          isVipUser || isMultiplatformEnabled -> Position.HIDDEN
          else -> subscribeBannerPosition
        }

      return when (effectivePosition) {
        // The menu slot gets the subscribe banner for both TOP and BOTTOM. Only the slot opposite
        // the configured position is hidden.
        Position.TOP -> viewState.copy(
          bannerTopNavigate = createEventOrUseExisting(
            event = viewState.bannerTopNavigate,
            content = BannerContentWrapper(subscribeBannerContent.toBannerContent())
          ),
          bannerMenuNavigate = createEventOrUseExisting(
            event = viewState.bannerMenuNavigate,
            content = BannerContentWrapper(subscribeBannerContent.toBannerContent())
          ),
          bannerBottomNavigate = BannerHider.hideBanner(viewState.bannerBottomNavigate)
        )
        Position.BOTTOM -> viewState.copy(
          bannerTopNavigate = BannerHider.hideBanner(viewState.bannerTopNavigate),
          bannerMenuNavigate = createEventOrUseExisting(
            event = viewState.bannerMenuNavigate,
            content = BannerContentWrapper(subscribeBannerContent.toBannerContent())
          ),
          bannerBottomNavigate = createEventOrUseExisting(
            event = viewState.bannerBottomNavigate,
            content = BannerContentWrapper(subscribeBannerContent.toBannerContent())
          )
        )
        Position.HIDDEN -> viewState.copy(
          bannerTopNavigate = BannerHider.hideBanner(viewState.bannerTopNavigate),
          bannerMenuNavigate = BannerHider.hideBanner(viewState.bannerMenuNavigate),
          bannerBottomNavigate = BannerHider.hideBanner(viewState.bannerBottomNavigate)
        )
      }
    }

    /**
     * A URI that fails SubscriptionBannerUtil.isValid falls back to NoOpEventHandler.INSTANCE
     * instead of a DynamicContentScreen, so a slot always receives some content.
     */
    private fun Uri2?.toBannerContent(): BannerContent =
      this
        .takeIf(SubscriptionBannerUtil::isValid)
        ?.let(::DynamicContentScreen)
        ?: NoOpEventHandler.INSTANCE

    /**
     * Keeps the existing event when it is a OneTimeEvent whose content equals the new content, so
     * reapplying the same banner does not create a fresh event. A null event, another event type
     * or different content gets a new event from EventFactory.create.
     */
    private fun createEventOrUseExisting(
      event: Consumer<RequestHolder>?,
      content: RequestHolder
    ): Consumer<RequestHolder> =
      (event as? OneTimeEvent<RequestHolder>)
        ?.takeIf { it.content == content }
        ?: EventFactory.create(content)
}
