/*
 * Contract for a single connectivity query. ALWAYS_ONLINE is a fallback that reports connected on
 * every call without looking at the device.
 */
package app.net2;

public interface NetworkChecker {
   NetworkChecker.Holder HOLDER = NetworkChecker.Holder.INSTANCE;
   NetworkChecker ALWAYS_ONLINE = () -> {
        return alwaysTrue();
    };

   private static boolean alwaysTrue() {
      return true;
   }

   boolean isConnected();

   public static final class Holder {
      static final NetworkChecker.Holder INSTANCE = new NetworkChecker.Holder();

      private Holder() {
      }
   }
}
