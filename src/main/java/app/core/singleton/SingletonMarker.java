/*
 * Holds one shared BannerContent instance, and the private constructor prevents creating any
 * other.
 */
package app.core.singleton;

import app.router.BannerContent;

public final class SingletonMarker implements BannerContent {
    public static final SingletonMarker instance = new SingletonMarker();

    private SingletonMarker() {}
}
