/*
 * Collects a support request from the UI, turns it into a ticket with device details appended,
 * uploads it and reports the outcome. submitQuestion drives the main path: it hands the raw input
 * to the action handler, gathers device info, formats its field map as text, wraps everything in a
 * TicketState, uploads it, then logs to analytics and diagnostics and posts the boolean result.
 * Other members pass supplier output straight through: pending and open items, notifications, a
 * connectivity flow mapped from network states, and a home title. Launched work runs in
 * viewModelScope, so it is cancelled when the view model is cleared.
 */
package support.ticket

import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.ActionHandler
import app.account.AltListSupplier
import app.account.BasePayloadBuilder
import app.account.ListSupplier
import app.account.UploadHandler
import app.analytics2.Diagnostics
import analytics3.AnalyticsExtras
import analytics3.AnalyticsStringData
import analytics3.Event
import analytics3.EventBuilder
import analytics3.NameValidator
import analytics3.Param
import app.handler3.TitleFormatter
import app.network.NetworkState
import app.pricing.DateFormatting
import app.fenteno.entities.StartScreen
import app.subscription3.DeeplinkSource
import app.ui.events.SingleLiveEvent
import netstate.AdConfig2
import logging.BrowserLogger
import invocation.Invocation
import help.entities.Comment
import help.entities.HelpTopic
import help.entities.HelpTopicId
import help.entities.Requester
import help.entities.Ticket
import help.entities.TicketRequestBody
import help.entities.TicketState
import help.entities.UserInputItem
import support.diagnostics.DiagnosticField
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Clock
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.EnumMap

internal class SupportViewModel(
    private val getDeviceInfoUseCase: BasePayloadBuilder,
    private val resourceProvider: TitleFormatter,
    private val networkStateFlowProvider: AdConfig2,
    private val getPendingTicketsUseCase: ListSupplier,
    private val getOpenTicketsUseCase: AltListSupplier,
    private val getNotificationFlowUseCase: DeeplinkSource,
    private val logMetricsUseCase: BrowserLogger,
    private val logFirebaseEventUseCase: Invocation,
    private val uploadTicketUseCase: UploadHandler,
    private val submitTicketUseCase: ActionHandler,
    private val diagnostic: Diagnostics
) : ViewModel() {

    /**
     * Each call reads openTickets again, which invokes the supplier afresh. The first entry with a
     * matching id wins, and HelpTopic.empty is returned when nothing matches.
     */
    fun findFaqsByType(zendeskCustomField: HelpTopicId) =
        openTickets.firstOrNull { it.helpTopicId == zendeskCustomField } ?: HelpTopic.empty

    /**
     * The same string names the built event and is passed to the second logger, so both sinks
     * record the same source.
     */
    fun trackTicketCreation(from: String) {
        viewModelScope.launch {
            val event = EventBuilder.createEvent(from)
            logMetricsUseCase.log(event)
            logFirebaseEventUseCase.invoke(from)
        }
    }

    /**
     * The same three values go to both loggers, one as validated params and one as a plain map, so
     * the two records agree. The flag becomes "true" or "false".
     */
    private suspend fun sendTicket(ticketState: TicketState, isSuccessful: Boolean) {
        val generatedCreatedAt = Event.factory.create(
            NameValidator.validateName("creation_ticket"),
            AnalyticsExtras(
                listOf(
                    Param.factory.ofString(
                        NameValidator.validateName("created_at"),
                        AnalyticsStringData.checkLength(DateFormatting.format2(ticketState.createdAt))
                    ),
                    Param.factory.ofString(
                        NameValidator.validateName("is_ticket_created"),
                        AnalyticsStringData.checkLength(isSuccessful.toString())
                    ),
                    Param.factory.ofString(
                        NameValidator.validateName("subject"),
                        AnalyticsStringData.checkLength(ticketState.userSubject)
                    ),
                )
            )
        )
        logMetricsUseCase.log(generatedCreatedAt)
        logFirebaseEventUseCase.invoke(
            "creation_ticket",
            mapOf(
                "created_at" to DateFormatting.format2(ticketState.createdAt),
                "is_ticket_created" to isSuccessful.toString(),
                "subject" to ticketState.userSubject
            )
        )
    }

    /**
     * Runs synchronously after the analytics calls, on the same coroutine.
     */
    private fun logSubmission(
        ticketState: TicketState,
        success: Boolean
    ) {
        diagnostic.recordResult(success)
        diagnostic.recordSubject(ticketState.userSubject)
    }

    /**
     * For example, "Hi" and "OS: 14" give "Hi\n\nAdditional Info:\nOS: 14". With empty fields the
     * header still appears, followed by an empty line.
     */
    private fun buildDetailedMessage(
        emailBody: String,
        customFields: String
    ) = "$emailBody\n\nAdditional Info:\n$customFields"

    /**
     * Each call starts its own delay, so two quick calls post two refresh events about 3 seconds
     * later. postValue is used, so the post does not depend on the calling thread.
     */
    fun scheduleRefresh() {
        viewModelScope.launch {
            delay(3000)
            _refreshLiveData.postValue(Unit)
        }
    }

    private val _refreshLiveData = SingleLiveEvent()
    val refreshLiveData: LiveData<Any?> get() = _refreshLiveData

    fun submitQuestion(
        subject: String,
        requestText: String,
        name: String,
        email: String,
        ticketSubject: String,
        emailBody: String,
        sendDeviceInfo: Boolean
    ) {
        viewModelScope.launch {
            // One timestamp is shared by UserInputItem and TicketState, so the analytics
            // created_at matches the stored input.
            val createdAt = Clock.System.now()
            // requestText is stored as userSubject and name as userDescription, while the uploaded
            // Ticket uses name and email as the requester.
            val userInputItem = UserInputItem.create(
                subjectTag = subject,
                userSubject = requestText,
                userEmail = email,
                userDescription = name,
                subjectInternal = ticketSubject,
                emailBodyInternal = emailBody,
                includeDebugLogs = sendDeviceInfo,
                createdAt = createdAt
            )
            // This completes before device info is gathered or anything is uploaded.
            submitTicketUseCase.handle(userInputItem)

            // Device info feeds two places: its field map becomes readable text in the comment,
            // and its customFields go into the ticket as they are.
            val deviceInfo = getDeviceInfoUseCase.invoke()
            val customFieldsText = formatDetails(deviceInfo.fieldsMap)

            val ticketRequestBody = TicketRequestBody(
                ticket = Ticket(
                    requester = Requester(
                        name = name,
                        email = email
                    ),
                    subject = ticketSubject,
                    type = "question",
                    priority = "normal",
                    customFields = deviceInfo.customFields,
                    comment = Comment(
                        description = buildDetailedMessage(
                            emailBody,
                            customFieldsText
                        )
                    ),
                )
            )

            val ticketState = TicketState(
                createdAt = createdAt,
                userSubject = requestText,
                ticketRequestBody = ticketRequestBody,
                includeDebugLogs = sendDeviceInfo,
            )

            // getOrDefault(false) turns a failed Result into false, so logging and the result post
            // still happen on failure.
            val result = uploadTicketUseCase.handle(ticketState)
            val isSuccess = result.getOrDefault(false)
            sendTicket(
                ticketState = ticketState, isSuccessful = isSuccess
            )
            logSubmission(ticketState = ticketState, success = isSuccess)
            // setValue is used here because viewModelScope runs on the main dispatcher.
            _resultLiveData.value = isSuccess
        }
    }

    private val _resultLiveData = SingleLiveEvent()
    val resultLiveData: LiveData<Any?> get() = _resultLiveData

    /**
     * EnumMap iterates in the enum's declaration order, so the lines follow DiagnosticField order.
     * For example, a label "OS" with value "14" becomes "OS: 14".
     */
    private fun formatDetails(customFields: EnumMap<DiagnosticField, String>) =
        customFields.toList().joinToString(
            separator = "\n",
            transform = EntryFormatter::formatEntry
        )

    private object EntryFormatter {
        fun formatEntry(entry: Pair<DiagnosticField, String>) = "${entry.first.label}: ${entry.second}"
    }

    /**
     * This getter calls the supplier on every access and caches nothing.
     */
    val pendingItems get() = getPendingTicketsUseCase.invoke()

    val openTickets get() = getOpenTicketsUseCase.invoke()

    /**
     * distinctUntilChanged drops repeated flags. For example, connected, connected, disconnected
     * emits true, then false.
     */
    fun getStateFlow() = run {
        val rawFlow = networkStateFlowProvider.invoke()
        MappedFlow(rawFlow).distinctUntilChanged()
    }

    // Maps each network state to its connectivity flag.
    private class MappedFlow(
        private val rawFlow: Flow<NetworkState>
    ) : Flow<Boolean> {
        /**
         * The flow is cold: each collect subscribes to rawFlow anew and forwards every mapped
         * value.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            rawFlow.collect(MappedCollector(collector))
        }

        private class MappedCollector(
            private val actualCollector: FlowCollector<Boolean>
        ) : FlowCollector<NetworkState> {
            /**
             * Only isConnected is forwarded, so states that differ in other ways but share the
             * same flag collapse downstream.
             */
            override suspend fun emit(value: NetworkState) {
                val result = value.isConnected
                actualCollector.emit(result)
            }
        }
    }

    /**
     * Each access asks the source for a new flow.
     */
    val notificationsFlow get() = getNotificationFlowUseCase.invoke()

    /**
     * Resolved on every read, so the title is never cached.
     */
    val homeTitle: String get() = resourceProvider.describe(StartScreen.HOME_SCREEN)
}
