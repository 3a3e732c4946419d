/*
 * Loads the server list from follow sources, but only when the first value of the state flag is
 * false. When that value is true, it only waits for the flag to turn false. The sync path first
 * reads the stored servers state and asks the list fetcher for a result. It then waits on the
 * retry waiter and fires the completion callback. Next it saves a ping update record built from
 * fresh or stored server data, switches the loading indicator off and reports each per-source
 * result.
 */
package app.serverlist

import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.connection.PayloadHandler
import app.flow2.CompletionCallback
import app.flow2.ConnectionWaiter
import app.flow4.Fetcher
import app.functions.PairFunctionI
import app.model2.CachedLoad
import app.model2.ServersData
import app.model2.SuccessLoadData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import feature.ping.PingUpdateInfo
import kotlinx.coroutines.flow.first
import serverlogs.entity.ServerLogResult

class FollowSourceLoader(
    private val stateSource: StateHolder,
    private val listFetcher: StateMapper,
    private val dispatchers: Fetcher,
    private val retryWaiter: ConnectionWaiter,
    private val itemReporter: PayloadHandler,
    private val recordSaver: PairFunctionI,
    private val completionCallback: CompletionCallback,
    private val actionHandler: StateCombiner,
    private val loadingIndicator: EnabledSetter,
) : ValueMapper {

    /**
     * Only the first emitted flag picks the branch. False runs a full sync with the indicator on.
     * True skips syncing and returns success once the flag later emits false. Both branches run on
     * the IO dispatcher.
     */
    override suspend fun invoke(): Result<Unit> = withContext(Dispatchers.IO) {
        val serversState = stateSource.state.first()
        if (!serversState) {
            loadingIndicator.setEnabled(true)
            syncFollows()
        } else {
            awaitStateReady()
        }
    }

    // Suspends until the state flow emits false.
    private suspend fun awaitStateReady(): Result<Unit> {
        var result: Result<Unit> = Result.success(Unit)
        stateSource.state.first { !it }
        return result
    }

    private suspend fun syncFollows(): Result<Unit> {
        // The state is read before fetching, so the current server and VIP flag saved below come
        // from this snapshot even when fresh list data arrives.
        val serversState = dispatchers.fetch<ServersState>(ServersDataStore.instance).first()
        val listResult = listFetcher.invoke()
        // This runs before the result type is checked, so the waiter and the callback happen for
        // every fetch outcome, not just successful ones.
        awaitRetryAndComplete()
        // A fresh load goes through the combiner before saving. A cached load saves the stored
        // state's data instead. Any other result type saves nothing, but its service results are
        // still reported and resolved.
        if (listResult is SuccessLoadData) {
            val updatedServersData = actionHandler.invoke(listResult.serversData)
            recordSaver.invoke(
                PingUpdateInfo(
                    updatedServersData,
                    serversState.currentServer,
                    serversState.isVipState,
                )
            )
        } else if (listResult is CachedLoad) {
            saveRecord(serversState)
        }
        // This turns off the indicator that invoke turned on, after saving and before the
        // per-source results are reported.
        stopLoading()
        reportItems(listResult.services)
        return resolveResults(listResult.services)
    }

    private fun reportItems(items: List<ServerLogResult>) {
        for (item in items) {
            itemReporter.invoke(item)
        }
    }

    /**
     * Expects the stored data to be a ServersData; the cast throws otherwise.
     */
    private suspend fun saveRecord(state: ServersState) {
        recordSaver.invoke(
            PingUpdateInfo(
                state.serversData.data as ServersData,
                state.currentServer,
                state.isVipState,
            )
        )
    }

    private fun stopLoading() {
        loadingIndicator.setEnabled(false)
    }

    // Succeeds if any source loaded; otherwise fails listing the erroneous sources.
    private fun resolveResults(list: List<ServerLogResult>): Result<Unit> {
        var successEntry: ServerLogResult? = null
        for (item in list) {
            if (item is ServerLogResult.Success) {
                successEntry = item
                break
            }
        }

        // Example: results [Failure a, Failure b] give a failure whose message lists both. An
        // empty list also fails, with an empty error list. Entries that are neither Success nor
        // Failure are left out of the message.
        if (successEntry == null) {
            val errors = ArrayList<ServerLogResult>()
            for (item in list) {
                if (item is ServerLogResult.Failure) {
                    errors.add(item)
                }
            }
            return Result.failure(IllegalStateException("Error loading data from follow sources: $errors"))
        }
        return Result.success(Unit)
    }

    private suspend fun awaitRetryAndComplete() {
        retryWaiter.invoke()
        completionCallback.invoke()
    }
}
