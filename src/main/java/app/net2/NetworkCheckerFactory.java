/*
 * Chooses a NetworkChecker for a context. It returns the ConnectivityManager-based checker when
 * that service exists and network-state permission is granted, and ALWAYS_ONLINE otherwise.
 */
package app.net2;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import net.jalvovia.Permissions;

public abstract class NetworkCheckerFactory {
   public static final NetworkChecker create(Context context) {
      context = context.getApplicationContext();
      ConnectivityManager connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
      // Without the permission, or if construction throws, callers get a checker that always
      // reports connected, so an offline state is never reported.
      if (connectivityManager != null && Permissions.isGranted(context, "android.permission.ACCESS_NETWORK_STATE")) {
         try {
            ConnectivityNetworkChecker checker = new ConnectivityNetworkChecker(connectivityManager);
            return checker;
         } catch (Exception e) {
            return NetworkChecker.ALWAYS_ONLINE;
         }
      } else {
         return NetworkChecker.ALWAYS_ONLINE;
      }
   }
}
