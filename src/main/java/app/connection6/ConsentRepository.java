package app.connection6;

import kotlin.coroutines.Continuation;

/**
 * The Wi-Fi's name (null when it cannot be read) and whether the location permission, which
 * Android asks for to tell it, is granted.
 */
public interface ConsentRepository {
    Object loadConsent(Continuation<? super String> continuation);

    Object saveConsent(Continuation<? super Boolean> continuation);
}
