package viewmodel

import app.events5.Action2
import app.events5.Msg
import app.launch2.ForceUpgradeViewState
import app.screens.ForceUpgradeScreen
import kotlinx.coroutines.flow.Flow

/**
 * View model of the force-upgrade dialog, starting from the screen it was opened for.
 */
internal class ForceUpgradeViewModel(
    screen: ForceUpgradeScreen,
    commandRouter: (Action2) -> Flow<Msg>,
) : BaseViewModel<ForceUpgradeViewState>(
    // The update info is the screen's, so a dismissal marks that update.
    ForceUpgradeViewState(updateInfo = screen.args, screen = screen),
    commandRouter,
)
