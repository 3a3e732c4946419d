package adevents

import ironsource.banner.BannerOutcome
import kotlinx.coroutines.flow.Flow

/** Shows the ironSource interstitial of a placement; its events until it closes or fails to show. */
fun interface PermissionSource {
    operator fun invoke(placementName: String): Flow<BannerOutcome>
}
