package app.connection6;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every method returns an untyped result or a Flow. The boolean setters take their value ahead
 * of the continuation, and callers must cast suspended results themselves.
 */
public interface ConsentFlow {
    Object loadConsentInfo(Continuation continuation);

    Object requestConsentForm(Continuation continuation);

    Object setUserConsent(boolean value, Continuation continuation);

    Object isConsentRequired(Continuation continuation);

    Flow getConsentState();

    Object showPrivacyOptions(Continuation continuation);

    Object setAdsConsent(boolean value, Continuation continuation);

    Object resetConsent(Continuation continuation);

    Object checkConsentStatus(Continuation continuation);

    Flow invoke();

    Object setDebugConsent(boolean value, Continuation continuation);

    Object canRequestAds(Continuation continuation);
}
