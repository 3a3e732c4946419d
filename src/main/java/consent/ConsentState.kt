package consent

import consent.admob.GoogleMobileAdsConsentThrowable

/** The consent information update's state: not asked yet, asking, answered, or failed with its error. */
sealed interface ConsentState {
    data object Initial : ConsentState
    data object Loading : ConsentState
    data object Loaded : ConsentState
    data class Error(val error: GoogleMobileAdsConsentThrowable) : ConsentState
}
