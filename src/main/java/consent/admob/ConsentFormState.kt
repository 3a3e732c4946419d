/*
 * Describes where the consent form flow stands: idle, showing, or finished with an outcome.
 * Outcome types also implement ConsentFormResult's success or failure marker, so callers can
 * branch on the full state or only on the result.
 */
package consent.admob

/**
 * State of the consent form flow.
 */
sealed interface ConsentFormState {
    data object ConsentFormIdle : ConsentFormState

    sealed interface ConsentFormResult {
        sealed interface ConsentFormSuccess : ConsentFormResult

        sealed interface ConsentFormFailure : ConsentFormResult
    }

    data object ConsentFormCurrentlyShowing : ConsentFormState

    /**
     * Although isConsentFullyGiven is private, it still takes part in equals, hashCode and
     * toString.
     */
    data class ConsentGatheringSucceeded(
        private val isConsentFullyGiven: Boolean
    ) : ConsentFormState, ConsentFormResult.ConsentFormSuccess

    data class ConsentGatheringFailed(
        val error: GoogleMobileAdsConsentThrowable,
    ) : ConsentFormState, ConsentFormResult.ConsentFormFailure

    data object ConsentFormCouldNotBeFetched : ConsentFormState,
        ConsentFormResult.ConsentFormFailure

    data object ConsentFormParentScreenDismissed : ConsentFormState,
        ConsentFormResult.ConsentFormFailure
}
