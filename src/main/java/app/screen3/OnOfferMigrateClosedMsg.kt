/*
 * Handles the closing of the migration offer that OnEverythingIsLoadedMsg opens: it clears the
 * migration type and moves the operation from MIGRATING back to LOADING.
 */
package app.screen3

import app.config.entities.MigrationType
import app.events5.MessageFunction
import app.events5.Update
import app.launch2.LoadPhase
import app.launch2.SplashViewState
import app.launch2.updateAppData
import app.launch2.updateLoadState

internal data object OnOfferMigrateClosedMsg : MessageFunction<SplashViewState> {
    override fun invoke(m: SplashViewState): Update {
        // This message is valid only while the migration screen is shown; any other phase throws
        // IllegalStateException.
        check(m.loadState.operation == LoadPhase.MIGRATING) {
            "Invalid operation state ${m.loadState.operation}"
        }

        return LoadingStateUtil.updateAndEmitLoaded(m) { state ->
            state
                .updateAppData { appData ->
                    appData.copy(
                        updateInfo =
                            appData.updateInfo.copy(
                                migrationType = MigrationType.None,
                            ),
                    )
                }
                .updateLoadState { it.copy(operation = LoadPhase.LOADING) }
        }
    }
}
