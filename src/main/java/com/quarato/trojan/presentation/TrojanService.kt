/*
 * Runs a VPN tunnel by turning start and stop intents into actions on a state store, which works
 * through a repository bound to this service's VPN component. The companion helpers build those
 * intents, and onStartCommand reads them back. A system revoke and service destruction also stop
 * the tunnel. The store runs in the service's lifecycle coroutine scope, so the dispatcher must
 * see each lifecycle step before the matching super call.
 */
package com.quarato.trojan.presentation

import actions.StartVpnAction
import actions.StopVpnAction
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Binder
import android.os.IBinder
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.coroutineScope
import config.StoreConfig
import diagnostics.Diagnostics
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import reporting.ErrorReporting
import reporting.Reporter
import reporting.Severity
import repository.VpnRepository
import statestore.StoreFactory
import vpn.VpnComponent
import vpn.toVpnTo

class TrojanService : VpnService(), LifecycleOwner {

    companion object {
        fun start(
            context: Context,
            country: String,
            countryName: String,
            ip: String,
            port: Int,
            token: String,
            password: String?
        ) {
            val intent = Intent(context, TrojanService::class.java)
            // The ip_address extra is required, because onStartCommand treats a start intent
            // without it as invalid.
            intent.putExtra("ip_address", ip)
            intent.putExtra("country", country)
            intent.putExtra("country_name", countryName)
            intent.putExtra("port", port)
            intent.putExtra("token", token)
            intent.putExtra("password", password)
            intent.action = "quarato.start_vpn"
            // Both helpers go through startService, so stopping runs through onStartCommand and
            // the store rather than ending the service directly.
            context.startService(intent)
        }

        fun stop(context: Context) {
            val intent = Intent(context, TrojanService::class.java)
            intent.action = "quarato.stop_vpn"
            context.startService(intent)
        }
    }

    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)
    private val vpnComponent = VpnComponent(this)
    /**
     * Resolution is lazy, but the store initializer below reads it during construction, so
     * vpnComponent must be declared above it.
     */
    private val vpnRepository: VpnRepository by KoinJavaComponent.inject<VpnRepository>(
        VpnRepository::class.java,
        parameters = { parametersOf(vpnComponent) }
    )
    private val store = StoreFactory.create(
        StoreConfig(),
        vpnRepository,
        lifecycleDispatcher.lifecycle.coroutineScope
    ) { stateProvider ->
        // Store events are reported at debug level with the current state
        val tagFactory = Diagnostics.tagFactory()
        // When debug reporting is off, this is null, and neither the report nor the state read
        // happens.
        val reporter = Reporter.instance().takeIf { it.isEnabled(Severity.DEBUG) }
        reporter?.report(
            Severity.DEBUG,
            tagFactory.create(ErrorReporting.nameOf(this@TrojanService)),
            ReportDataMapper(stateProvider)(reporter.context)
        )
    }

    override fun onCreate() {
        // The dispatcher must post its lifecycle events before super runs.
        lifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onDestroy() {
        // The stop is dispatched before the lifecycle reaches destroyed, which would cancel the
        // store's coroutine scope.
        store.dispatch(StopVpnAction())
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    /**
     * Only system binds using the VPN interface get the VpnService binder, and every other bind
     * gets an empty Binder.
     */
    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == VpnService.SERVICE_INTERFACE) super.onBind(intent) else Binder()

    /**
     * The system calls this when VPN permission is revoked, and the tunnel is stopped through the
     * same action as a normal stop.
     */
    override fun onRevoke() {
        store.dispatch(StopVpnAction())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "quarato.start_vpn" &&
            intent.hasExtra("ip_address")
        ) {
            val vpnTo = intent.toVpnTo()
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
            store.dispatch(StartVpnAction(SystemClock.elapsedRealtime(), vpnTo))
        } else if (intent?.action == "quarato.stop_vpn") {
            store.dispatch(StopVpnAction())
        } else {
            // This branch covers a null intent, an unknown action, or a start without ip_address.
            val tagFactory = Diagnostics.tagFactory()
            val error = IllegalStateException("Should not started without params")
            // NullErrorMapper yields null, so no extra report item is attached.
            val reportData = ErrorReporting.withThrowable(NullErrorMapper, error)
            val reporter = Reporter.instance().takeIf { it.isEnabled(Severity.ERROR) }
            reporter?.report(
                Severity.ERROR,
                tagFactory.create(ErrorReporting.nameOf(this)),
                reportData(reporter.context)
            )
            // Without a startId, this stops the service even if other start requests are pending.
            stopSelf()
        }
        // With NOT_STICKY, the system does not recreate the service after it is killed.
        return Service.START_NOT_STICKY
    }

    /**
     * The store's coroutine scope comes from this lifecycle.
     */
    override fun getLifecycle(): Lifecycle = lifecycleDispatcher.lifecycle
}
