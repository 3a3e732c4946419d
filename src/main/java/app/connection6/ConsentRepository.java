package app.connection6;

import kotlin.coroutines.Continuation;

/**
 * Neither method takes a consent value; both take only a continuation.
 */
public interface ConsentRepository {
    Object loadConsent(Continuation continuation);

    Object saveConsent(Continuation continuation);
}
