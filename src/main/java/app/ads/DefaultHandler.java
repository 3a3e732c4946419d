/*
 * Stateless Marker singleton, reachable only through INSTANCE because the constructor is private.
 */
package app.ads;

import app.router.Marker;

public final class DefaultHandler implements Marker {
   public static final DefaultHandler INSTANCE = new DefaultHandler();

   private DefaultHandler() {
   }
}
