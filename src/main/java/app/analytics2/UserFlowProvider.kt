/*
 * Streams the in-app message state held in the store state, and emits only when it differs from
 * the previous one.
 */
package app.analytics2

import app.flow4.Fetcher
import app.onesignal.settings.OneSignalStoreState
import app.onesignal.settings.StoreStateKey
import eldador.InAppMessageState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest

private typealias UserStoreFetcher = Fetcher

public class UserFlowProvider(
    private val userStoreFetcher: UserStoreFetcher,
): MonitorBackgroundActionRequestCmd {

    /**
     * Deduplicating after the mapping suppresses store updates that leave the message state
     * unchanged.
     */
    override operator fun invoke(): Flow<InAppMessageState> =
        userStoreFetcher.fetch<OneSignalStoreState>(StoreStateKey)
            .mapLatest { it.inAppMessageSettings.currentState() }
            .distinctUntilChanged()
}
