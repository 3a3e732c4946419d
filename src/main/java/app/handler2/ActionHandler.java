package app.handler2;

import app.advertising.SupportedMediationPlatform;

/**
 * Callers can test a platform with accept before passing it to handle.
 */
public interface ActionHandler {
    boolean accept(SupportedMediationPlatform platform);

    void handle(SupportedMediationPlatform platform);
}
