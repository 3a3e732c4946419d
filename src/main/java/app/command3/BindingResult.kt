package app.command3

import app.install.PackageChecker
import app.remoteconfig2.EffectMapper

/**
 * What the force-migrate dialog's commands run against.
 */
interface BindingResult : app.events5.BindingResult {
    fun appInstalledChecker(): PackageChecker

    fun configRepository(): EffectMapper
}
