/*
 * Memberless BannerContent singleton; the private constructor leaves INSTANCE as the only value.
 */
package app.handlers;

import app.router.BannerContent;

public final class NoOpMessageHandler implements BannerContent {
    public static final NoOpMessageHandler INSTANCE = new NoOpMessageHandler();

    private NoOpMessageHandler() {
    }
}
