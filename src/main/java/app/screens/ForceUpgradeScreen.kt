package app.screens

import app.config.entities.AppUpdateInfo
import app.router.Marker

/**
 * The forced-update dialog for [args]; its closing is read back through Router.getResult.
 */
data class ForceUpgradeScreen(val args: AppUpdateInfo) : Marker
