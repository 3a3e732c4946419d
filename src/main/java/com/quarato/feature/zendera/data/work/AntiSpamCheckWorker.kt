/*
 * Runs as a WorkManager coroutine job that reads one snapshot of a local status. When that status
 * and the consent check allow it, the job either cancels or updates a notification through
 * unsecureWifiNotificationManager, based on the current network state and connection state.
 * Dependencies come in through the constructor, so the nested Factory must be registered with
 * WorkManager to build this worker. The Factory resolves each dependency from a provider lambda at
 * creation time. Every run, including one that throws, reports success.
 */
package com.quarato.feature.zendera.data.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.callbacks.StateProvider as GetConnectionStateUseCase
import app.config.AdConfig2 as GetNetworkStateUseCase
import app.connection6.ConsentFlow as ZendeRaUseCase
import app.connection6.ConsentRepository as LocationPermissionUseCase
import app.connection6.UnsecureWifiNotifier as UnsecureWifiNotificationManager
import app.network.NetworkState
import app.vpn.connection.ConnectionState2 as ConnectionState
import kotlinx.coroutines.flow.first
import logging.logError
import zendera.ZendeRaLocalState as WifiProtectionStatus

internal class AntiSpamCheckWorker(
    appContext: Context,
    params: WorkerParameters,
    private val zendeRaUseCase: ZendeRaUseCase,
    private val getNetworkStateUseCase: GetNetworkStateUseCase,
    private val getConnectionStateUseCase: GetConnectionStateUseCase,
    private val locationPermissionUseCase: LocationPermissionUseCase,
    private val unsecureWifiNotificationManager: UnsecureWifiNotificationManager,
) : CoroutineWorker(appContext, params) {

    /**
     * Any exception below is caught and logged, including a failed cast of a flow value, and the
     * worker still returns success.
     */
    override suspend fun doWork(): Result = try {
        // first() suspends until one value is emitted and takes only that value, so each run acts
        // on a single snapshot instead of collecting updates.
        val antiSpamStatus: WifiProtectionStatus = zendeRaUseCase().first()
        // All three flags must be true. If any one is false, nothing is shown or cancelled and the
        // run simply succeeds.
        if (antiSpamStatus.isEnabled && antiSpamStatus.notificationPermissionGranted && antiSpamStatus.locationPermissionGranted) {
            if (zendeRaUseCase.isConsentRequired()) {
                val networkStateResultResult = getNetworkStateUseCase().first() as NetworkState
                val wifiState = getConnectionStateUseCase.state.first() as ConnectionState
                // A Connected state always clears the notification, whatever the network state
                // says. Every other state falls through to the network checks.
                when (wifiState) {
                    is ConnectionState.Connected -> {
                        unsecureWifiNotificationManager.cancelNotification()
                    }

                    else -> {
                        // For example, isWifiConnected true with isSecure false calls
                        // handleWifiChange, while a secure network or no Wi-Fi connection cancels
                        // the notification instead.
                        if (networkStateResultResult.isWifiConnected && networkStateResultResult.isSecure.not()) {
                            unsecureWifiNotificationManager.handleWifiChange(
                                networkStateResultResult,
                                wifiState,
                            )
                        } else {
                            unsecureWifiNotificationManager.cancelNotification()
                        }
                    }
                }
            }
        }
        Result.success()
    } catch (e: Exception) {
        logError(this, e) { "[UWP] AntiSpamCheckWorker: Error during work execution" }
        // Returning success instead of retry or failure means WorkManager does not retry a run
        // that threw.
        Result.success()
    }

    class Factory(
        private val unsecureWifiUseCaseProvider: () -> ZendeRaUseCase,
        private val networkStateUseCaseProvider: () -> GetNetworkStateUseCase,
        private val connectionStateUseCaseProvider: () -> GetConnectionStateUseCase,
        private val locationPermissionUseCaseProvider: () -> LocationPermissionUseCase,
        private val notificationManagerProvider: () -> UnsecureWifiNotificationManager,
    ) : WorkerFactory() {
        /**
         * Builds the worker only when the requested class name matches AntiSpamCheckWorker, and
         * returns null otherwise so WorkManager can fall back to other factories or its default
         * creation. Each provider is invoked once per worker, so every worker gets whatever the
         * providers return at that moment.
         */
        override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters,
        ): ListenableWorker? {
            val workerClass = AntiSpamCheckWorker::class.java
            if (workerClassName == workerClass.name) {
                return AntiSpamCheckWorker(
                    appContext,
                    workerParameters,
                    zendeRaUseCase = unsecureWifiUseCaseProvider(),
                    getNetworkStateUseCase = networkStateUseCaseProvider(),
                    getConnectionStateUseCase = connectionStateUseCaseProvider(),
                    locationPermissionUseCase = locationPermissionUseCaseProvider(),
                    unsecureWifiNotificationManager = notificationManagerProvider(),
                )
            }
            return null
        }
    }
}
