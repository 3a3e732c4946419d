/*
 * Holds the user's active and expired subscription lists in memory and persists them as one JSON
 * file in the app cache folder. Each property setter replaces a list's contents under a lock,
 * pushes the new list to the session manager, schedules an asynchronous write and updates the
 * last-call timestamp. loadUserSubscriptions creates the folder and file if needed and replaces
 * the in-memory object with the decoded contents.
 */
package io.fenteno.storage.userSubscriptions

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYEnvironment
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.network.PLYJsonProvider
import io.fenteno.views.getCurrentDate
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

object PLYUserSubscriptionsStorage : PLYCoroutineScope {

    override val job: CompletableJob = SupervisorJob()

    private val folder: File by lazy {
        File(PLYManager.safeContext?.cacheDir, "fenteno")
    }

    private const val FILE_NAME = "user_subscriptions_storage.json"
    /**
     * Only the most recent write matters, so each save cancels the one still pending.
     */
    private var saveJob: Job? = null
    internal var userSubscriptions = PLYUserSubscriptions()

    private fun save() {
        // Cancel the previous save job if it exists
        saveJob?.cancel()

        saveJob = launch(Dispatchers.IO) {
            // Skips the write when this job was cancelled before it started running.
            if (!isActive) return@launch
            try {
                val file = File(folder, FILE_NAME)
                // Opening the stream truncates the file, so each save rewrites the full snapshot
                // rather than appending.
                FileOutputStream(file).use { fos ->
                    PLYJsonProvider.json.encodeToStream(
                        serializer = PLYUserSubscriptions.serializer(),
                        value = userSubscriptions,
                        stream = fos
                    )
                }
            } catch (e: Throwable) {
                PLYLogger.internalLog(
                    message = "Saving $FILE_NAME failed",
                    exception = e,
                    level = LogLevel.ERROR
                )
            }
        }
    }

    fun close() {
        job.cancel()
    }

    var activeSubscriptions: List<PLYSubscriptionData>
        get() = synchronized(userSubscriptions) {
            // Returns a copy, so callers can iterate it outside the lock while setters change the
            // backing list.
            userSubscriptions.activeSubscriptions.toList()
        }
        set (value) = synchronized(userSubscriptions) {
            userSubscriptions.activeSubscriptions.clear()
            userSubscriptions.activeSubscriptions.addAll(value)
            PLYSessionManager.updateActiveSubscriptionsStorage(value)
            save()
            // Only non-sandbox subscriptions record the time of the last call
            PLYManager.storage.lastCallSubscription = if (value.none {
                it.data.environment == PLYEnvironment.SANDBOX
            }) getCurrentDate() else null
        }

    var expiredSubscriptions: List<PLYSubscriptionData>
        get() = synchronized(userSubscriptions) {
            userSubscriptions.expiredSubscriptions.toList()
        }
        set (value) = synchronized(userSubscriptions) {
            userSubscriptions.expiredSubscriptions.clear()
            userSubscriptions.expiredSubscriptions.addAll(value)
            PLYSessionManager.updateExpiredSubscriptionsStorage(value)
            save()
            // Shares the timestamp with the active setter, so whichever setter ran last decides
            // its value.
            PLYManager.storage.lastCallSubscription = if (value.none {
                    it.data.environment == PLYEnvironment.SANDBOX
                }) getCurrentDate() else null
        }

    suspend fun loadUserSubscriptions() = withContext(Dispatchers.IO) {
        try {
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(folder, FILE_NAME)
            if (!file.exists()) {
                // A freshly created file is empty, so the available() check below skips decoding
                // and the default empty object stays in place.
                file.createNewFile()
            }

            FileInputStream(file).use { fis ->
                if (fis.available() > 0) {
                    // Replaces the whole object rather than merging, so anything set before
                    // loading is discarded.
                    userSubscriptions = PLYJsonProvider.json.decodeFromStream(PLYUserSubscriptions.serializer(), fis)
                    userSubscriptions.fetchPlansAndProducts()
                    PLYLogger.internalLog("User subscriptions loaded successfully")
                }
            }
        } catch (e: Throwable) {
            // On any failure the in-memory subscriptions keep whatever they held before the call.
            PLYLogger.internalLog("Failed to load user subscriptions from $FILE_NAME", e, LogLevel.ERROR)
        }
    }
}
