/*
 * Checks whether a package is installed by asking the Android package manager for its application
 * info.
 */
package app.install

import android.content.Context
import logging.LogLevel2
import logging.log

class PackageManagerChecker(
  private val context: Context,
) : PackageChecker {
  override fun isInstalled(packageName: String): Boolean {
    // A successful lookup maps to true; any thrown failure is logged and yields false.
    return runCatching { context.packageManager.getApplicationInfo(packageName, 0) }
      .onFailure { error ->
        log(LogLevel2.ERROR, error) { null }
      }
      .map { true }
      .getOrDefault(false)
  }
}
