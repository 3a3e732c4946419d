package utils

import android.content.Context
import android.content.pm.PackageManager
import org.koin.java.KoinJavaComponent

/** Facts about the apps on this device, read through the application context. */
object AppInfoProvider {
    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean = try {
        KoinJavaComponent.get<Context>(Context::class.java).packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
