/*
 * Lists the stages of a banner's lifecycle, from idle through loading to shown; only a failed load
 * carries its error.
 */
package ironsource.banner

import com.quarato.feature.advertising.ironsource.domain.entity.IronSourceAdError

internal sealed interface BannerLoadState {
    object Idle : BannerLoadState
    object Loading : BannerLoadState
    data class LoadFailed(val error: IronSourceAdError) : BannerLoadState
    object Loaded : BannerLoadState
    object Shown : BannerLoadState
    object ShowFailed : BannerLoadState
}
