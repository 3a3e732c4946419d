/*
 * Stateless BannerContent singleton with no members of its own; use INSTANCE.
 */
package app.handlers;

import app.router.BannerContent;

public final class NoOpEventHandler implements BannerContent {
    public static final NoOpEventHandler INSTANCE = new NoOpEventHandler();

    private NoOpEventHandler() {
    }
}
