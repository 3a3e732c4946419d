package app.connection6;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import zendera.ZendeRaLocalState;

/**
 * The unsecure Wi-Fi protection's stored state and checks, as suspending calls (the continuation
 * gives each result's type); the boolean setters take their value ahead of the continuation.
 */
public interface ConsentFlow {
    Object loadConsentInfo(Continuation<? super kotlin.Unit> continuation);

    Object requestConsentForm(Continuation<? super Boolean> continuation);

    Object setUserConsent(boolean value, Continuation<? super kotlin.Unit> continuation);

    Object isConsentRequired(Continuation<? super Boolean> continuation);

    Flow<kotlin.Unit> getConsentState();

    Object showPrivacyOptions(Continuation<? super Boolean> continuation);

    Object setAdsConsent(boolean value, Continuation<? super kotlin.Unit> continuation);

    Object resetConsent(Continuation<? super kotlin.Unit> continuation);

    Object checkConsentStatus(Continuation<? super kotlin.Unit> continuation);

    Flow<ZendeRaLocalState> invoke();

    Object setDebugConsent(boolean value, Continuation<? super Boolean> continuation);

    Object canRequestAds(Continuation<? super Boolean> continuation);
}
