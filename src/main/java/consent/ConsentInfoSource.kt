package consent

import consent.admob.AdsConsentConfig

/** The Google Mobile Ads consent config (remote config, with its defaults until one is fetched). */
fun interface ConsentInfoSource {
    suspend operator fun invoke(): AdsConsentConfig

    /** The receiver of app.consent2.BindingFactories.create. */
    companion object Factory
}
