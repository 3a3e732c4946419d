package app.handler2;

import app.advertising.AdCacheEvent;
import app.advertising.AdType;
import app.advertising.SupportedMediationPlatform;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Event handler interface.
 */
public interface EventHandler {
    void clear();

    Object fetchAd(SupportedMediationPlatform sequence);

    Object showAd(SupportedMediationPlatform sequence);

    /**
     * State, events and errors come through three separate Flow streams.
     */
    Flow<AdCacheEvent> observeState();

    Object requestAd(SupportedMediationPlatform sequence);

    Object dismissAd(SupportedMediationPlatform sequence);

    Object refreshAd(SupportedMediationPlatform sequence);

    Flow observeEvents();

    Object pauseAd(SupportedMediationPlatform sequence);

    /**
     * The varargs allow any number of ad types, including none.
     */
    Object configure(SupportedMediationPlatform sequence, AdType... adTypeArr);

    /**
     * Only this member takes a continuation instead of a platform.
     */
    Object awaitReady(Continuation continuation);

    Object cancelAd(SupportedMediationPlatform sequence);

    Object bindType(SupportedMediationPlatform sequence, AdType adType);

    Flow observeErrors();
}
