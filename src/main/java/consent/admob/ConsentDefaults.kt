package consent.admob

/** The Google Mobile Ads consent config's defaults, until the remote config gives its own. */
object ConsentDefaults {
    /** The attempts (app starts and tunnel changes counted) at which the consent form is shown: the first. */
    fun attemptConfig(): Set<Int> = setOf(1)

    /** The countries where the consent is asked: the EEA's, the UK and Switzerland. */
    fun enabledCountries(): Set<String> = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU",
        "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH",
    )
}

/** The name the consent flow gives this config. */
typealias AdsConsentConfig = GoogleMobileAdsConsentConfig
