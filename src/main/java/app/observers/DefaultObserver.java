/*
 * Stateless BannerContent singleton; the private constructor leaves INSTANCE as its only instance.
 */
package app.observers;

import app.router.BannerContent;

public final class DefaultObserver implements BannerContent {
   public static final DefaultObserver INSTANCE = new DefaultObserver();

   private DefaultObserver() {
   }
}
