package app.connection6;

import coroutines.e_2;

import velvevio.DataFlow;

/**
 * Every method returns an untyped result or a DataFlow. The boolean setters take their value ahead
 * of the continuation, and callers must cast suspended results themselves.
 */
public interface ConsentFlow {
    Object loadConsentInfo(e_2 continuation);

    Object requestConsentForm(e_2 continuation);

    Object setUserConsent(boolean value, e_2 continuation);

    Object isConsentRequired(e_2 continuation);

    DataFlow getConsentState();

    Object showPrivacyOptions(e_2 continuation);

    Object setAdsConsent(boolean value, e_2 continuation);

    Object resetConsent(e_2 continuation);

    Object checkConsentStatus(e_2 continuation);

    DataFlow invoke();

    Object setDebugConsent(boolean value, e_2 continuation);

    Object canRequestAds(e_2 continuation);
}
