/*
 * Applies the splash's loading messages to SplashViewState values and checks the command lists
 * they return. The fixture has ads skipped and the animation ended while loading, so the remote
 * config is the last missing part; its arrival must issue HandleEverythingIsLoadedCmd before its
 * own InitializeScreenCmd, and a timeout afterwards issues nothing.
 */
package storerules

import app.config.entities.AppUpdateInfo
import app.launch2.InitStatus
import app.launch2.LoadPhase
import app.launch2.LoadState
import app.launch2.SplashViewState
import app.screen3.OnLoadTimeoutMsg
import app.screen3.OnRemoteConfigLoadedMsg
import app.startup.HandleEverythingIsLoadedCmd
import app.startup.InitializeScreenCmd
import org.junit.Assert.assertEquals
import org.junit.Test

/** The splash's loading messages ask for the "everything is loaded" command once, on the step into loaded. */
class SplashLoadingRulesTest {

    private val adsAndAnimationDone = SplashViewState(
        loadState = LoadState(adState = InitStatus.SKIPPED, isAnimationEnded = true, operation = LoadPhase.LOADING),
    )

    @Test
    fun theLastLoadedPartIssuesTheLoadedCommandBeforeItsOwnCommand() {
        val info = AppUpdateInfo(versionCode = 7)
        val update = OnRemoteConfigLoadedMsg(info)(adsAndAnimationDone)
        assertEquals(listOf(HandleEverythingIsLoadedCmd, InitializeScreenCmd(info)), update.commands)
        // A later timeout on the loaded state asks for nothing more.
        assertEquals(emptyList<Any>(), OnLoadTimeoutMsg(update.state as SplashViewState).commands)
    }

    @Test
    fun aTimeoutCountsAsLoadedOnlyWhileTheSplashIsLoading() {
        val loading = SplashViewState(loadState = LoadState(operation = LoadPhase.LOADING))
        assertEquals(listOf(HandleEverythingIsLoadedCmd), OnLoadTimeoutMsg(loading).commands)
        // Without the LOADING phase set, a timeout asks for no command.
        assertEquals(emptyList<Any>(), OnLoadTimeoutMsg(SplashViewState()).commands)
    }
}
