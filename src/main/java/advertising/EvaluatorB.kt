package advertising

import app.ads.BannerAdScreen

/** Tells whether the banner of a placement is to be shown. */
fun interface EvaluatorB {
    suspend fun evaluate(bannerAdScreen: BannerAdScreen): Result<Boolean>
}
