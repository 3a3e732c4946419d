/*
 * Answers the connectivity query from the active network's capabilities: it reports connected only
 * when those capabilities exist and include capability 12.
 */
package app.net2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

final class ConnectivityNetworkChecker implements NetworkChecker {
   private final ConnectivityManager connectivityManager;

   public ConnectivityNetworkChecker(ConnectivityManager connectivityManager) {
      this.connectivityManager = connectivityManager;
   }

   @Override
   public boolean isConnected() {
      // With no active network, the capabilities lookup gives null, and the null check below turns
      // that into false.
      Network activeNetwork = this.connectivityManager.getActiveNetwork();
      NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(activeNetwork);
      return capabilities != null && capabilities.hasCapability(12);
   }
}
