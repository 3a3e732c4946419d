/*
 * Keeps an in-memory list of expired subscriptions and mirrors it to a JSON file in the app's
 * cache folder. On first access, a background coroutine creates the folder and an empty file.
 * load() later decodes that file into the list and sets fileRead. set() replaces the list, passes
 * it to the session manager, starts an asynchronous save and updates the last-call date in
 * storage.
 */
package io.fenteno.storage

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.common.fentenoScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYEnvironment
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.network.PLYJsonProvider
import io.fenteno.views.currentDate
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.encodeToStream

@OptIn(ExperimentalSerializationApi::class)
internal object PLYExpiredSubscriptionsStorage : PLYCoroutineScope {

    override val job = SupervisorJob()

    /**
     * Resolved on first use, so PLYManager's context is read when the folder is first needed
     * rather than when the object is created.
     */
    private val folder: File by lazy {
        File(PLYManager.safeContext?.cacheDir, "fenteno")
    }
    private const val FILE_NAME = "user_expired_subscriptions.json"

    private var expiredSubscriptions = mutableListOf<PLYSubscriptionData>()

    /**
     * Becomes true once load() has tried to read an existing file, whether decoding succeeded or
     * failed.
     */
    var fileRead = false

    init {
        fentenoScope.launch(Dispatchers.IO) {
            // When PLYManager is not initialized yet, no folder or file is created here, and
            // load() later returns early because hasFile() is false.
            if (!PLYManager.isInitialized) {
                return@launch
            }

            try {
                if (!folder.exists()) {
                    folder.mkdirs()
                }

                if (!hasFile()) {
                    File(folder, FILE_NAME).createNewFile()
                }

            } catch (e: Throwable) {
                PLYLogger.log(
                    e.message ?: "Creating ${FILE_NAME} in $folder failed",
                    e,
                    LogLevel.INFO
                )
            }
        }
    }

    private var saveJob: Job? = null

    private fun hasFile(): Boolean {
        // Gives false when folder.list() returns null, as it does when the folder does not exist.
        return folder.list()?.asList()?.contains(FILE_NAME) ?: false
    }

    private suspend fun readFromFile(stream: FileInputStream?) {
        if (stream == null) return

        val data = try {
            val content = stream.readBytes().toString(Charsets.UTF_8)
            // An empty file, such as the one created at init, leaves the current list unchanged.
            if (content.isBlank()) return
            PLYJsonProvider.json.decodeFromString(ListSerializer(PLYSubscriptionData.serializer()), content)
        } catch (t: Throwable) {
            PLYLogger.e("Error retrieving user expired subscriptions from cache", t)
            null
        }

        // On a decode failure data is null, so the previous list is kept.
        data?.let {
            expiredSubscriptions = mutableListOf<PLYSubscriptionData>().apply { addAll(it) }
        }
    }

    /**
     * The lock lets only one job encode the shared list at a time when save jobs overlap.
     */
    @Synchronized
    private fun saveInFile(stream: FileOutputStream) {
        try {
            PLYJsonProvider.json.encodeToStream(expiredSubscriptions, stream)
        } catch (t: Throwable) {
            PLYLogger.internalLog(t.message ?: "Saving user expired subscriptions failed", t, LogLevel.ERROR)
        }
    }

    internal fun close() {
        job.cancel()
    }

    internal fun expiredSubscriptions(): List<PLYSubscriptionData> {
        return expiredSubscriptions.toList()
    }

    internal suspend fun load() {
        withContext(Dispatchers.IO) {
            // This return happens before the try, so fileRead is not set when no file exists.
            if (!hasFile()) return@withContext

            try {
                FileInputStream(File(folder, FILE_NAME)).use {
                    readFromFile(it)
                }
            } catch (t: Throwable) {
                PLYLogger.internalLog(
                    t.message ?: "Read user expired subscriptions failed",
                    t,
                    LogLevel.INFO
                )
            } finally {
                fileRead = true
            }
        }
    }

    internal fun save() {
        // Cancelling the previous job aims to make only the latest set() reach disk.
        saveJob?.cancel()
        saveJob = launch(Dispatchers.IO) {
            // Only stops a job that was cancelled before it began running; a write already in
            // progress runs on.
            if (!isActive) return@launch

            try {
                // Opening the stream truncates the file, so every save rewrites the whole list.
                FileOutputStream(File(folder, FILE_NAME)).use {
                    saveInFile(it)
                }
            } catch (t: Throwable) {
                PLYLogger.internalLog(
                    t.message ?: "Creating ${FILE_NAME} in $folder failed",
                    t,
                    LogLevel.ERROR
                )
            }
        }
    }

    fun set(value: List<PLYSubscriptionData>) {
        // The list becomes a copy of value, so callers who keep value and change it do not change
        // this list.
        expiredSubscriptions.clear()
        expiredSubscriptions = value.toMutableList()
        PLYSessionManager.updateExpiredSubscriptionsStorage(value)
        save()

        if (value.isEmpty()) {
            PLYManager.storage.setLastCallSubscription(currentDate)
            return
        }

        // A sandbox subscription clears the last call date
        value.find { it.data.environment == PLYEnvironment.SANDBOX }?.let {
            PLYManager.storage.setLastCallSubscription(null)
            return
        }

        PLYManager.storage.setLastCallSubscription(currentDate)
    }

}
