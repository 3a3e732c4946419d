package viewmodel

import app.connection.effects.ConnectionEffectMapper
import app.launch2.ForceUpgradeViewState
import app.screens.ForceUpgradeScreen

/**
 * View model of the force-upgrade dialog for [screen]; its commands run through [effects].
 */
internal class ForceUpgradeViewModel(
    screen: ForceUpgradeScreen,
    effects: ConnectionEffectMapper,
) : BaseViewModel<ForceUpgradeViewState>(
    ForceUpgradeViewState(updateInfo = screen.args, screen = screen),
    effects,
)
