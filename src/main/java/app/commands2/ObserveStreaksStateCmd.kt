/*
 * Merges three provider streams into streak snapshots and emits a state message for each change in
 * icon visibility or count. Two local variables captured by the returned flow remember the
 * previous count and whether a value has been seen yet, and every collection of that flow shares
 * them. When a visible streak reaches 0, a broken-streak message follows the state message, and
 * the store is then reset to a fresh StreaksStoreState through the Step.
 */
package app.commands2

import app.events5.StateFactory
import app.flow3.ReplayFlowProvider
import app.flow3.SourceFlowProvider
import app.flow3.TokenFlowProvider
import app.flow4.Step
import app.functional.UpdateDataMsg
import app.messages2.StreakBrokenDetectedMsg
import app.messages2.StreaksStateUpdatedMsg
import app.streaks.StreaksStore
import app.streaks.StreaksStoreState
import kotlinx.coroutines.flow.*

data object ObserveStreaksStateCmd : AppCommand {
    class ObserveStreaksStateHandler(
        private val streaksFlow: TokenFlowProvider,
        private val countFlow: ReplayFlowProvider,
        private val settingsFlow: SourceFlowProvider,
        private val streakUseCase: Step
    ) : StateFactory<ObserveStreaksStateCmd> {
        override fun createState(command: ObserveStreaksStateCmd): Flow<Message> {
            var previousStreakCount = 0
            var isFirstEmission = true

            // streakLimit is left out of the comparison below, so a change in limit alone produces
            // no message.
            return combine(
                streaksFlow(),
                countFlow(),
                settingsFlow()
            ) { isVisible, count, limit ->
                StreakSnapshot(
                    isIconVisible = isVisible,
                    streakCount = if (isVisible) count else 0,
                    streakLimit = limit
                )
            }
                .distinctUntilChanged { oldSnapshot, newSnapshot ->
                    oldSnapshot.isIconVisible == newSnapshot.isIconVisible &&
                            oldSnapshot.streakCount == newSnapshot.streakCount
                }
                .transform { state ->
                    // On the first emission a positive limit also counts as a broken streak.
                    val isBrokenOnLaunch = isFirstEmission && state.streakLimit > 0
                    // Example: previous count 3, now visible with 0, so the streak is broken. A
                    // hidden icon also yields 0 but is never broken. On the first value, visible
                    // with count 0 and limit 5, it is broken.
                    val didFinishStreak =
                        state.isIconVisible && state.streakCount == 0 && (previousStreakCount > 0 || isBrokenOnLaunch)
                    // Updated only after didFinishStreak is computed, so the check compares
                    // against the prior count.
                    previousStreakCount = state.streakCount
                    isFirstEmission = false

                    emit(StreaksStateUpdatedMsg(state.isIconVisible, state.streakCount))

                    if (didFinishStreak) {
                        emit(StreakBrokenDetectedMsg.instance)
                        streakUseCase.execute(StreaksStore.INSTANCE, UpdateDataMsg(StreaksStoreState()))
                    }
                }
        }
    }
}

/** One reading of the streaks: whether the icon shows, the count it shows and the remote limit. */
data class StreakSnapshot(val isIconVisible: Boolean, val streakCount: Int, val streakLimit: Int)
