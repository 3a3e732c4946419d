/*
 * Turns a ping update into an OnServerListLoadedMsg and runs it through the Step against the
 * ServersDataStore singleton.
 */
package app.functions

import app.connect3.ServersDataStore
import app.flow4.Step
import app.reducers2.OnServerListLoadedMsg
import app.rollout.flow.RolloutEnabledProvider
import time.CurrentTimeFactory
import feature.ping.PingUpdateInfo

class ServerUpdateExecutor(
    private val configProvider: CurrentTimeFactory,
    private val enabledProvider: RolloutEnabledProvider,
    private val useCaseRunner: Step,
) : PairFunctionO {
    override suspend fun invoke(updateInfo: PingUpdateInfo) {
        // Both providers are invoked on every call, so the timestamp and rollout flag reflect this
        // execution rather than construction time.
        useCaseRunner.execute(
            ServersDataStore.instance,
            OnServerListLoadedMsg(
                pingUpdateInfo = updateInfo,
                currentTimeInstant = configProvider.invoke(),
                isSuperProtocolSupported = enabledProvider.invoke(),
            ),
        )
    }
}
