package app.install

/**
 * Tells whether an app is installed on the device.
 */
interface PackageChecker {
    fun isInstalled(packageName: String): Boolean
}
