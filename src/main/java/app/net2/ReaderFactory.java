/*
 * Builds a Session by passing the line source through fromSource and handing that result to
 * toSession.
 */
package app.net2;

public abstract class ReaderFactory {
   public static final Session create(bufferio.LineSource input) {
      return MonitorNetworkLostWhileConnectingCmd.toSession(MonitorNetworkLostWhileConnectingCmd.fromSource(input));
   }
}
