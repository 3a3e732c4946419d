package consentapi

/** Runs the Google Mobile Ads consent flow (app.consent2.ConsentManager). */
interface ConsentRequester {
    suspend fun requestConsent(): Result<Unit>
}
