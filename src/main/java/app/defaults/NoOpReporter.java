/*
 * Stateless BannerContent whose private constructor leaves INSTANCE as its single instance.
 */
package app.defaults;

import app.router.BannerContent;

public final class NoOpReporter implements BannerContent {
   public static final NoOpReporter INSTANCE = new NoOpReporter();

   private NoOpReporter() {
   }
}
