package ei

import app.functional.Query

/** Key of the stored Google Mobile Ads consent settings (consent.GoogleMobileAdsConsentSettings). */
object ConsentMode : Query {
    val DEFAULT: ConsentMode get() = this
}
