/*
 * Stores a new in-app message state by copying the store state with updated inAppMessageSettings.
 * It does this inside a coroutine on the given scope.
 */
package app.analytics2

import app.flow4.Step
import app.functional.wrapFunction
import app.onesignal.settings.OneSignalStoreState
import app.onesignal.settings.StoreStateKey
import eldador.InAppMessageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private typealias SubscriptionStateStore = Step

private typealias StoreStateUpdater = AdUnitSource

public class StateUpdateDispatcher(
    private val scope: CoroutineScope,
    private val subscriptionStateStore: SubscriptionStateStore,
): StoreStateUpdater {

    override fun updateState(subscriptionState: InAppMessageState) {
        // updateState returns at once and the write happens later, so the store may not hold the
        // state yet when the call returns.
        scope.launch {
            val updateStateTransform =
                wrapFunction { settings: OneSignalStoreState ->
                    settings.copy(
                        inAppMessageSettings = settings.inAppMessageSettings.withState(subscriptionState)
                    )
                }
            subscriptionStateStore.execute(
                input = StoreStateKey,
                modify = updateStateTransform,
            )
        }
    }
}
