/*
 * Gets an auth token from the scope's connectionTracker and branches on the outcome. On success it
 * watches configProvider state and builds an OnConnectionDataReceivedMsg from the token, the VIP
 * flag, the ping feature flag and the servers state, each read from the scope at that moment. On
 * failure it emits ConnectionStartHandler.INSTANCE once. Progress is written to SafeLogger and, at
 * debug level, to Logger.
 */
package app.connect.params

import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.featuretoggle.ResolvedFeatureConfig
import app.events5.BindingResult
import app.events5.MessageHandler
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logTag
import app.logging2.NoOpSafeLogger
import app.logging2.SafeLogger
import app.service.messages.ConnectionStartHandler
import app.service.messages.OnConnectionDataReceivedMsg
import feature.ping.PingLogicFeature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

data object FetchConnectionDataCmd : MessageHandler<BindingResult, Any> {

    override fun handle(binding: BindingResult): Flow<Any> = createFlow(binding as ConnectionCommandScope)
    /**
     * Returns its receiver unchanged, and the message lambda is evaluated only when the current
     * SafeLogger is not a NoOpSafeLogger.
     */
    private fun <T> T.logAndReturn(message: () -> String): T {
        SafeLogger.instance()
            .takeUnless { logger -> logger is NoOpSafeLogger }
            ?.log("FetchConnectionDataCmd", message(), false)
        return this
    }

    fun createFlow(scope: ConnectionCommandScope): Flow<Any> = flow {
        @Suppress("UNCHECKED_CAST")
        val isGetTokenSuccess = scope.connectionTracker.process() as Result<String>
        logAndReturn { "Is token authentication successful? = ${isGetTokenSuccess.isSuccess}" }

        // isSuccess and isFailure are opposites, so exactly one of the two branches below runs.
        if (isGetTokenSuccess.isSuccess) {
            val token = isGetTokenSuccess.getOrThrow()
            val level = LogLevel2.DEBUG
            val tags: LogTags = LogTags.Default
            val message = { _: LogContext -> LogMessage.Text("Auth token received") }
            Logger.instance()
                .takeIf { logger -> logger.isEnabled(level) }
                ?.let { logger -> logger.log(level, tags(logTag(this)), message(logger.context)) }
            emitAll(
                scope.configProvider.state
                    .filter { connected -> !connected }
                    .distinctUntilChanged()
                    .map {
                        // Each source is read with first(), so the message uses the current
                        // snapshot and does not follow later changes.
                        val isVip = scope.deeplinkSource().first()
                        logAndReturn { "Is VIP user? = $isVip" }
                        // The value for PingLogicFeature must be a ResolvedFeatureConfig, or the
                        // cast throws, and only its isEnabled flag is kept.
                        val pingEnabled = (scope.permissionChecker
                            .map(PingLogicFeature)
                            .first() as ResolvedFeatureConfig<*>)
                            .isEnabled
                        val serversDataStore = scope.analytics.fetch<ServersState>(ServersDataStore.instance).first()
                        OnConnectionDataReceivedMsg(
                            authToken = token,
                            isVipUser = isVip,
                            isNewPingEnabled = pingEnabled,
                            serversState = serversDataStore
                        )
                    }
            )
        }

        // On failure this is the only emission, and no connection data is fetched.
        if (isGetTokenSuccess.isFailure) {
            emit(value = ConnectionStartHandler.INSTANCE)
        }
    }
}
