package baseutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import common.AppContextHolder;

/** The app's own name, package and version, read from the package manager through the app context. */
public final class AppInfoProvider {
   private AppInfoProvider() {
   }

   public static String getPackageName() {
      return AppContextHolder.getContext().getPackageName();
   }

   public static String getAppName() {
      Context context = AppContextHolder.getContext();
      return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
   }

   public static String getVersionName() {
      Context context = AppContextHolder.getContext();
      try {
         return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         return "";
      }
   }

   /** Whether this is a debuggable build. */
   public static boolean isDebug() {
      return (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
   }
}
