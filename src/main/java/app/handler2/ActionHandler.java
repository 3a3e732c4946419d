package app.handler2;

import app.advertising.SupportedMediationPlatform;

/**
 * Callers can test a platform with isAdPlatformInitialized before passing it to handle.
 */
public interface ActionHandler {
    boolean isAdPlatformInitialized(SupportedMediationPlatform platform);

    void handle(SupportedMediationPlatform platform);
}
