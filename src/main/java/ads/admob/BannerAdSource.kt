package ads.admob

import app.advertising.AdUnit

/** The ad units of the plain (AdView) banners, from the AdMob ad units config. */
fun interface BannerAdSource {
    suspend operator fun invoke(): List<AdUnit>
}
