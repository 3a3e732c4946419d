/*
 * Stateless Marker whose private constructor leaves INSTANCE as its single instance.
 */
package app.defaults;

import app.router.Marker;

public final class NoOpPolicy implements Marker {
   public static final NoOpPolicy INSTANCE = new NoOpPolicy();

   private NoOpPolicy() {
   }
}
