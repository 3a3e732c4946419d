/*
 * Names each result a banner can report: load or show success and failure, a click, an impression
 * and a dismissal; both failures carry the ad error.
 */
package ironsource.banner

import com.quarato.feature.advertising.ironsource.domain.entity.IronSourceAdError

sealed interface BannerOutcome {
    object LoadedOutcome : BannerOutcome
    data class LoadFailedOutcome(val error: IronSourceAdError) : BannerOutcome
    object ShownOutcome : BannerOutcome
    data class ShowFailedOutcome(val error: IronSourceAdError) : BannerOutcome
    object Clicked : BannerOutcome
    object Impression : BannerOutcome
    object Dismissed : BannerOutcome
}
