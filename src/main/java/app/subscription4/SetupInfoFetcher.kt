/*
 * Given a refreshed token, calls the setup-info API. On a clean response it pushes device counts
 * to a counter and to two analytics loggers, and stores the returned user token in preferences.
 * Every failure path (empty token, failed call, error response) is only logged and returns
 * normally. Logging goes through a private helper that checks the current logger's level before
 * building a message.
 */
package app.subscription4

import token.TokenService
import apiinterface.entities.UserTokenRequestBody
import app.analytics2.AnalyticsLogger
import app.analytics2.FallbackAnalyticsLogger
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import logging.LogLevel
import logging.LogMessage
import logging.LogTag
import logging.Logger

internal class SetupInfoFetcher(
    private val apiClient: TokenService,
    private val tagManager: Preferences,
    private val primaryLogger: AnalyticsLogger,
    private val fallbackLogger: FallbackAnalyticsLogger,
    private val deviceCounter: Counter
) : SetupInfoService {
    override suspend fun invoke(token: String) {
        // An empty token means the refresh failed, so the API is never called with it.
        if (token.isNotEmpty()) {
            log(LogLevel.INFO) { "Token refreshed, retrying CustomerDevices API with fresh token" }
        } else {
            log(LogLevel.WARN) { "Token refresh failed - no fresh token available" }
            return
        }

        // `getOrThrow` below cannot throw, since it is reached only after `isSuccess` is checked.
        val right = apiClient.fetchSetupInfo(UserTokenRequestBody(token))
        if (right.isSuccess) {
            val response = right.getOrThrow()

            log(LogLevel.INFO) { "API Response received: $response" }

            // Both fields must be null for success; a response carrying only a code still takes
            // the error branch.
            if (response.error == null && response.code == null) {
                // Only the total count reaches `deviceCounter`; per-platform counts go to the
                // loggers alone, with the same key sent to both.
                response.setupDevicesCount?.toInt()?.let { count ->
                    deviceCounter.setCount(count)
                    primaryLogger.setUserProperty("setup_devices_count", count.toString())
                    fallbackLogger.setUserProperty("setup_devices_count", count.toString())
                }

                response.setupDevicesCountIos?.let {
                    primaryLogger.setUserProperty("setup_devices_count_ios", it.toInt().toString())
                    fallbackLogger.setUserProperty("setup_devices_count_ios", it.toInt().toString())
                }

                response.setupDevicesCountAndroid?.let {
                    primaryLogger.setUserProperty("setup_devices_count_android", it.toInt().toString())
                    fallbackLogger.setUserProperty("setup_devices_count_android", it.toInt().toString())
                }

                response.setupDevicesCountWindows?.let {
                    primaryLogger.setUserProperty("setup_devices_count_windows", it.toInt().toString())
                    fallbackLogger.setUserProperty("setup_devices_count_windows", it.toInt().toString())
                }

                // A null user token causes no preference write.
                response.userToken?.let { tagManager.put(PreferenceKeys.userTokenKey, it) }
                log(LogLevel.INFO) { "Device tags and triggers set up successfully" }
            } else {
                log(LogLevel.ERROR) { "API returned error: code=${response.code}, error=${response.error}" }
            }
        } else {
            right.exceptionOrNull()?.let { throwable ->
                log(LogLevel.ERROR) { "Failed to fetch device setup info: ${throwable.message}" }
            }
        }
    }

    // Builds the message only when the level is enabled.
    private inline fun log(level: LogLevel, message: () -> String) {
        val logger = Logger.current()
        if (logger.isLoggable(level)) {
            logger.log(level, LogTag.Factory("DeviceSetupInfo"), LogMessage.Text(message()))
        }
    }
}
