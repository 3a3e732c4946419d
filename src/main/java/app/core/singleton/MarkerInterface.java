/*
 * Declares an empty interface that only extends BannerContent, adding no members.
 */
package app.core.singleton;

import app.router.BannerContent;

public interface MarkerInterface extends BannerContent {
}
