package ironsource.banner

import com.quarato.feature.advertising.ironsource.domain.entity.IronSourceAdError

/**
 * Unlike BannerLoadState, ShowFailed here carries the error; Clicked, Impression and Dismissed
 * have no state.
 */
internal sealed interface BannerOutcome {
    object LoadedOutcome : BannerOutcome
    data class LoadFailed(val error: IronSourceAdError) : BannerOutcome
    object ShownOutcome : BannerOutcome
    data class ShowFailed(val error: IronSourceAdError) : BannerOutcome
    object Clicked : BannerOutcome
    object Impression : BannerOutcome
    object Dismissed : BannerOutcome
}
