/*
 * Posts locally stored help tickets to a remote server in a WorkManager background job and reports
 * whether the job should run again. doWork reads one snapshot of pending tickets and posts each in
 * turn, recording analytics and support tags for every attempt. Tickets that posted are collected
 * in a shared list and deleted from the repository only after every post has been tried. The
 * repository is then read again: any ticket still left makes the job ask for a retry, otherwise it
 * succeeds. The nested factory builds the worker with its dependencies.
 */
package com.quarato.feature.help.data.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.flow.first
import app.analytics2.Diagnostics as SupportTagsUseCase
import app.pricing.DateFormatting
import help.entities.TicketState
import invocation.Invocation as LogAnalyticsEventUseCase
import logging.LogLevel
import logging.LogMessage
import logging.LogTags as LogTag
import logging.log
import repository.HelpRepository

internal class PostTicketToRemoteWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val helpRepository: HelpRepository,
    private val logAnalyticsEventUseCase: LogAnalyticsEventUseCase,
    private val supportTagsUseCase: SupportTagsUseCase
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        // Post all the pending tickets sequentially
        val successfulTickets = mutableListOf<TicketState>()
        // first() takes only the current list from the flow, so tickets added during the run wait
        // for a later run. postTicket catches its own errors, so one failed ticket does not stop
        // the loop.
        helpRepository.getPendingTickets().first().forEach { ticketState ->
            postTicket(ticketState, successfulTickets)
        }

        // Removal happens after all posts, so only tickets that were accepted are deleted.
        removeSuccessfulTickets(successfulTickets)

        return reportPendingTickets()
    }

    private suspend fun reportPendingTickets(): Result {
        // takeIf turns an empty list into null, so the null case below means nothing is left to
        // send.
        val pendingTickets = helpRepository.getPendingTickets().first().takeIf { it.isNotEmpty() }

        return when {
            pendingTickets != null -> {
                log(this, LogLevel.INFO, LogTag.Default) { LogMessage.Text("Total number of pending tickets = ${pendingTickets.size}") }
                // For example, with 3 tickets pending and 2 posted, 1 remains and WorkManager is
                // asked to rerun the job later. A ticket that keeps failing keeps the job
                // retrying.
                Result.retry()
            }

            else -> {
                log(this, LogLevel.INFO, LogTag.Default) { LogMessage.Text("No pending tickets") }
                Result.success()
            }
        }
    }

    private suspend fun logTicketCreation(ticketState: TicketState, isTicketCreated: Boolean) {
        // All values are strings, so the boolean is sent as "true" or "false".
        val params = mapOf(
            "created_at" to DateFormatting.format2(ticketState.createdAt),
            "is_ticket_created" to isTicketCreated.toString(),
            "subject" to ticketState.userSubject
        )

        logAnalyticsEventUseCase("creation_ticket", params)
    }

    private fun updateSupportTags(ticketState: TicketState, isTicketCreated: Boolean) {
        supportTagsUseCase.recordResult(isTicketCreated)
        supportTagsUseCase.recordSubject(ticketState.userSubject)
    }

    // Send the ticket related request to remote server
    private suspend fun postTicket(ticketState: TicketState, successfulTickets: MutableList<TicketState>) {
        kotlin.runCatching { helpRepository.postTicket(ticketState) }
            .onSuccess {
                log(this, LogLevel.INFO, LogTag.Default) { LogMessage.Text("Ticket posted successfully") }
                successfulTickets.add(ticketState)

                logTicketCreation(ticketState, true)
                updateSupportTags(ticketState, true)
            }
            .onFailure { log(this, LogLevel.ERROR, LogTag.Default, throwable = it) { "Unable to post request ticket to Zendesk" } }
            .onFailure {
                logTicketCreation(ticketState, false)
                updateSupportTags(ticketState, false)
            }
    }

    // Remove the tickets once successfully sent from local source
    private suspend fun removeSuccessfulTickets(tickets: List<TicketState>) {
        // An empty list returns early, so no removal message is logged.
        if (tickets.isEmpty()) return
        log(tickets, LogLevel.INFO, LogTag.Default) { LogMessage.Text("Removing successful ticket(s) from local source") }
        tickets.forEach { ticketState ->
            helpRepository.removeTicket(ticketState)
            log(tickets, LogLevel.INFO, LogTag.Default) { LogMessage.Text("Removed ticket -> ${ticketState.createdAt}") }
        }
    }

    class WorkerFactory(
        private val helpRepository: HelpRepository,
        private val logAnalyticsEventUseCase: LogAnalyticsEventUseCase,
        private val supportTagsUseCase: SupportTagsUseCase
    ) : androidx.work.WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
            return when {
                // Any other worker class name gets null, which lets WorkManager try its other
                // factories.
                workerClassName == PostTicketToRemoteWorker::class.java.name -> {
                    PostTicketToRemoteWorker(
                        appContext,
                        workerParameters,
                        helpRepository,
                        logAnalyticsEventUseCase,
                        supportTagsUseCase
                    )
                }
                else -> null
            }
        }
    }
}
