package consent.admob

import app.tags.Identifiable

/** The remote config key of the Google Mobile Ads consent config ([AdsConsentConfig]). */
enum class AdsConsentConfigKind : Identifiable {
    DEFAULT;

    override fun getId(): String = "google_mobile_ads_consent_config"
}
