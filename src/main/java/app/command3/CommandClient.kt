package app.command3

import app.install.PackageChecker
import app.remoteconfig2.EffectMapper

/**
 * The context handed to the force-migrate dialog's commands: the installed-app check and the
 * remote config values.
 */
class CommandClient(
    private val packageChecker: PackageChecker,
    private val configValues: EffectMapper,
) : BindingResult {
    override fun appInstalledChecker(): PackageChecker = packageChecker

    override fun configRepository(): EffectMapper = configValues
}
