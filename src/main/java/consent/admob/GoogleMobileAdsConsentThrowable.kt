/*
 * Wraps a consent error code and its text into one throwable message.
 */
package consent.admob

data class GoogleMobileAdsConsentThrowable(
    private val errorCode: ConsentErrorCode,
    private val errorMessage: String
) : Throwable(
    message = "Consent could not be gathered: ($errorCode) $errorMessage"
)
