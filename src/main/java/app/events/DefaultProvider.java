/*
 * Stateless BannerContent singleton, reachable only through INSTANCE; the constructor is private.
 */
package app.events;

import app.router.BannerContent;

public final class DefaultProvider implements BannerContent {
   public static final DefaultProvider INSTANCE = new DefaultProvider();

   private DefaultProvider() {
   }
}
