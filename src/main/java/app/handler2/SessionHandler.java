/*
 * Ad session contract: state checks, an ad load in Kotlin suspend form taking a Continuation, and
 * event delivery.
 */
package app.handler2;

import ads4.AdEvent2;
import app.advertising.AdUnit;
import kotlin.coroutines.Continuation;

public interface SessionHandler {
    boolean isActive();

    Object loadAd(AdUnit request, Continuation continuation);

    boolean isReady();

    void onEvent(AdEvent2 event);

    boolean isClosed();
}
