package repository

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.support.content.ItemProcessor
import com.quarato.feature.help.data.work.PostTicketToRemoteWorker
import help.entities.TicketState
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The support tickets waiting for the help desk, kept in the app's files (`pending_tickets.json`).
 * A ticket handed to [process] is kept and PostTicketToRemoteWorker is scheduled, once the device
 * is online, to post the kept tickets through [uploader] and remove those the help desk took.
 */
class HelpRepository(
    context: Context,
    private val uploader: ItemProcessor,
    private val workManager: () -> WorkManager,
) : ItemProcessor {
    private val file = File(context.filesDir, "pending_tickets.json")
    private val serializer = ListSerializer(TicketState.serializer())
    private val json = Json { ignoreUnknownKeys = true }
    private val lock = Mutex()
    private val pending = MutableStateFlow(read())

    fun getPendingTickets(): Flow<List<TicketState>> = pending

    /** Throws unless the help desk took the ticket. */
    suspend fun postTicket(ticketState: TicketState) {
        check(uploader.process(ticketState).getOrThrow()) { "The help desk did not take the ticket" }
    }

    suspend fun removeTicket(ticketState: TicketState) = lock.withLock {
        pending.value = pending.value - ticketState
        write()
    }

    override suspend fun process(ticketState: TicketState): Result<Boolean> = runCatching {
        lock.withLock {
            pending.value = pending.value + ticketState
            write()
        }
        val request = OneTimeWorkRequest.Builder(PostTicketToRemoteWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // A run already waiting posts every kept ticket, the new one too.
        workManager().enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
        true
    }

    private fun read(): List<TicketState> =
        runCatching { json.decodeFromString(serializer, file.readText()) }.getOrDefault(emptyList())

    private fun write() {
        file.writeText(json.encodeToString(serializer, pending.value))
    }

    companion object {
        const val WORK_NAME = "com.quarato.feature.help.POST_TICKET_TO_REMOTE"
    }
}
