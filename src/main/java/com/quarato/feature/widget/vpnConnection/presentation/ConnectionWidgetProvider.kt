/*
 * Keeps home-screen VPN connection widgets in step with the connection state and sends analytics
 * events about widget use. There are two ways to render. handleUpdate and the locale-change
 * refresh read the current state from injected flows, taking the first emission of each. The
 * state-changed broadcast instead carries the state and server info as extras, written by
 * sendStateChangedBroadcast and read back by handleStateChanged under the same keys. Every render
 * goes through pushWidgetUpdate and buildRemoteViews, which attaches a click intent built from the
 * rendered state.
 */
package com.quarato.feature.widget.vpnConnection.presentation

import logging.ConnectionSource
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import app.widget2.SuspendWidgetProvider
import app.callbacks.StateProvider
import com.quarato.feature.widget.vpnConnection.domain.entity.ServerInfo
import netstate.AdConfig2
import app.connection.TaskFactory
import analytics3.EventBuilder.createEvent
import kotlinx.coroutines.flow.first
import logging.LogContext
import logging.LogLevel2
import logging.LogTags
import logging.Logger
import logging.logMessage
import logging.logTag
import mapping.ResultMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.connection2.toConnectionStatus
import app.vpn.connection.ConnectionState2
import app.widget.WidgetUtils
import widgetstate.WidgetConnectionState

class ConnectionWidgetProvider : SuspendWidgetProvider(), KoinComponent {

    /**
     * Koin's inject() delegate resolves each dependency lazily, on first access, not when the
     * provider is created.
     */
    private val stateStore: StateProvider by inject()
    private val widgetSettings: TaskFactory by inject()
    private val widgetFlowProvider: AdConfig2 by inject()
    private val stringProvider: ConnectionSource by inject()

    private fun buildRemoteViews(
        baseContext: Context,
        connectionState: WidgetConnectionState,
        serverInfo: ServerInfo
    ): RemoteViews {
        // The localized context is used both to build the views and to create the click intent.
        val context = WidgetUtils.localize(baseContext)

        return WidgetUtils.buildViews(context, connectionState, serverInfo).apply {
            // The root click carries the state that was just drawn, so the action receiver acts on
            // what the user saw.
            setOnClickPendingIntent(
                R.id.client_view_connection_widget_root,
                createPendingIntent(context, connectionState)
            )
        }
    }

    /**
     * With a fixed request code and the same target, the system reuses one PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces its extras with the newest state; FLAG_IMMUTABLE stops other
     * apps from altering them.
     */
    private fun createPendingIntent(
        context: Context,
        connectionState: WidgetConnectionState
    ): PendingIntent = PendingIntent.getBroadcast(
        context,
        REQUEST_CODE,
        ConnectionWidgetActionReceiver.createIntent(context, connectionState),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    private suspend fun handleStateChanged(
        context: Context,
        intent: Intent
    ) {
        // API 33 and later use the typed getter; older versions use the deprecated untyped one
        // with a safe cast. A missing or wrongly typed extra ends handling without any update.
        val connectionState = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(KEY_CONNECTION_STATE, WidgetConnectionState::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(KEY_CONNECTION_STATE) as? WidgetConnectionState
        } ?: return
        val serverInfo = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(KEY_SERVER_INFO, ServerInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(KEY_SERVER_INFO) as? ServerInfo
        } ?: return
        // Widget ids are looked up fresh rather than taken from the intent; with no placed
        // widgets, nothing is drawn and no event is sent.
        val connectionWidgetIds = WidgetUtils.getWidgetIds(context)
        if (connectionWidgetIds.isEmpty()) return
        pushWidgetUpdate(context, connectionWidgetIds, connectionState, serverInfo)
        // The analytics event is sent only after the widgets have been updated.
        showStateMessage(connectionState)
    }

    private suspend fun refreshLocaleWidgetsAsync(context: Context) {
        val connectionWidgetIds = WidgetUtils.getWidgetIds(context)
        if (connectionWidgetIds.isEmpty()) return
        // first() suspends until the store emits, then stops collecting.
        val connectionState = stateStore.state.first()
        val widgetFlowState = widgetFlowProvider.invoke().first()
        // Combines the connection state with the isConnected flag from the widget flow into the
        // single status the widget shows.
        val widgetConnectionState = (connectionState as ConnectionState2).toConnectionStatus(
            widgetFlowState.isConnected
        )
        // Maps the first emission of the settings flow into the ServerInfo that is shown.
        val serverInfo = ResultMapper.map(widgetSettings.invoke().first())
        pushWidgetUpdate(context, connectionWidgetIds, widgetConnectionState, serverInfo)
    }

    private suspend fun showStateMessage(
        widgetConnectionState: WidgetConnectionState
    ) {
        // Only ERROR and NO_INTERNET produce an event; every other state sends nothing.
        val message = when (widgetConnectionState) {
            WidgetConnectionState.ERROR -> "widget_screen_view_connection_error"
            WidgetConnectionState.NO_INTERNET -> "widget_screen_view_no_internet"
            else -> null
        }
        if (message != null) {
            stringProvider.send(createEvent(message))
        }
    }

    private fun pushWidgetUpdate(
        context: Context,
        connectionWidgetIds: IntArray,
        connectionState: WidgetConnectionState,
        serverInfo: ServerInfo
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(
            connectionWidgetIds,
            buildRemoteViews(context, connectionState, serverInfo)
        )
    }

    /**
     * Draws one view, built from the current state, for every id the caller passes in.
     */
    override suspend fun handleUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val connectionState = stateStore.state.first()
        val widgetFlowState = widgetFlowProvider.invoke().first()
        val widgetConnectionState = (connectionState as ConnectionState2).toConnectionStatus(
            widgetFlowState.isConnected
        )
        val serverInfo = ResultMapper.map(widgetSettings.invoke().first())
        pushWidgetUpdate(context, appWidgetIds, widgetConnectionState, serverInfo)
    }

    override suspend fun handleReceive(
        context: Context,
        intent: Intent
    ) {
        if (context == null || intent == null) return
        // Any other action is ignored.
        when (intent.action) {
            ACTION_STATE_CHANGED -> handleStateChanged(context, intent)
            Intent.ACTION_LOCALE_CHANGED -> {
                refreshLocaleWidgetsAsync(context)
            }
        }
    }

    override suspend fun handleEnabled(context: Context) {
        // Records an analytics event only; no widget views are changed.
        stringProvider.send(createEvent("widget_user_installs_success"))
    }

    override suspend fun handleDisabled(context: Context) {
        stringProvider.send(createEvent("widget_user_uninstalls"))
    }

    override suspend fun handleDeleted(
        context: Context,
        appWidgetIds: IntArray
    ) {}

    override suspend fun handleFailure(
        context: Context,
        intent: Intent?,
        throwable: Throwable
    ) {
        // The intent may be null here, in which case the logged action reads as null.
        val level = LogLevel2.ERROR
        val tags = LogTags.Default
        val message = logMessage({ _: LogContext ->
            "Async work failed for action = ${intent?.action}"
        }, throwable)
        // Only build the tag and message when the logger accepts this level
        val logger = Logger.current().takeIf { it.isEnabled(level) }
        if (logger != null) {
            logger.log(level, tags.invoke(logTag(this)), message.invoke(logger.context))
        }
    }

    companion object {
        /**
         * These keys are shared by sendStateChangedBroadcast and handleStateChanged, so renaming
         * one side breaks reading the extras.
         */
        private const val KEY_CONNECTION_STATE = "connection_state"
        private const val KEY_SERVER_INFO = "server_info"
        private const val ACTION_STATE_CHANGED =
            "com.quarato.feature.widget.vpnConnection.presentation.CONNECTION_STATE_CHANGED"
        private const val REQUEST_CODE = 7838

        /**
         * Sends an explicit broadcast aimed only at this provider. ServerInfo must be Parcelable,
         * to match the getParcelableExtra read, and WidgetConnectionState must be Serializable.
         */
        fun sendStateChangedBroadcast(
            context: Context,
            connectionState: WidgetConnectionState,
            serverInfo: ServerInfo
        ) {
            context.sendBroadcast(
                Intent(context, ConnectionWidgetProvider::class.java)
                    .setAction(ACTION_STATE_CHANGED)
                    .putExtra(KEY_CONNECTION_STATE, connectionState)
                    .putExtra(KEY_SERVER_INFO, serverInfo)
            )
        }
    }
}
