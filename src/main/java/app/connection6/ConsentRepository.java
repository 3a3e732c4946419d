package app.connection6;

import coroutines.e_2;

/**
 * Neither method takes a consent value; both take only a continuation.
 */
public interface ConsentRepository {
    Object loadConsent(e_2 continuation);

    Object saveConsent(e_2 continuation);
}
