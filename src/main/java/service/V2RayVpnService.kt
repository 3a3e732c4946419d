/*
 * Runs the device VPN for a v2ray connection: it builds a tun interface, runs libtun2socks.so from
 * the native library directory as a child process aimed at a local SOCKS port, and hands that
 * process the tun file descriptor over a unix socket. Start and stop intents reach onStartCommand
 * and become events dispatched to a store, while the listener overrides establish, protectSocket
 * and stopVpnService expose bring-up and teardown to outside callers. Bring-up runs establishVpn,
 * then startProcess, then startSocketSender, each called by the one before. The connected flag is
 * shared with a watcher thread and a sending coroutine, and stopVpn clears it first so both end.
 */
package service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.Network
import android.net.NetworkRequest
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.StrictMode
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.coroutineScope
import app.provider.ListProvider as DisallowedApps
import app.vpn.connection.V2rayConfig
import intents.toV2rayConfig
import java.io.File
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogMessage
import logging.LogTag
import logging.Logger
import logging.classTag
import logging.withThrowable
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import app.router.ActionLogger as Navigate
import app.router.Router
import navigation.host.CongratulationView as RouterOwner
import navigation.host.ContextNavHost as ServiceRouterParams
import screens.Screen
import store.Store
import util.MyContextWrapper
import util.Utils
import util.logSafely
import app.v2ray.V2RayServiceListener
import app.v2ray.V2RayManager as V2rayManager
import app.logging3.LogTags.getTag as v2rayLogTag
import v2raydeps.V2rayEnvironment
import v2rayevents.V2rayStartEvent
import v2rayevents.V2rayStopEvent
import app.v2ray2.V2rayProgramState
import vpnres.R

/**
 * Acts as a VpnService, as the v2ray listener, as its own lifecycle owner for the store's
 * coroutine scope, and as a router owner so it can open app screens.
 */
class V2RayVpnService() : VpnService(), V2RayServiceListener, LifecycleOwner,
    RouterOwner {

    /**
     * Must be declared before logger, because logger's initializer reads this dispatcher's
     * lifecycle while the object is being constructed.
     */
    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)

    /**
     * Koin's inject is lazy, so applicationContext is read on first use of router, after the base
     * context has been attached.
     */
    override val router: Router by inject {
        parametersOf(ServiceRouterParams(applicationContext, this))
    }

    /**
     * Lazy, but logger's initializer reads it during construction, so it is resolved as soon as
     * the service object is created.
     */
    private val dependency: V2rayEnvironment by KoinJavaComponent.inject(V2rayEnvironment::class.java)

    private val networkRequest by lazy {
        NetworkRequest.Builder()
            .build()
    }

    /**
     * Lazy because getSystemService needs the base context, which is attached only after
     * construction.
     */
    private val connectivityManager by lazy {
        getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * One shared instance, because stopVpn must unregister the same callback object that
     * establishVpn registered.
     */
    private val networkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Points the VPN at the network that just became available, so the system reports
                // that network's state through the VPN.
                setUnderlyingNetworks(arrayOf(network))
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // Null makes the VPN follow the system default network again.
                setUnderlyingNetworks(null)
            }
        }
    }

    /**
     * The store that start and stop events are dispatched to. It runs on this service's lifecycle
     * coroutine scope, and its trailing lambda writes the text of commandData() to the log at
     * DEBUG level only.
     */
    private val logger = Store.create(
        V2rayProgramState(),
        dependency,
        lifecycleDispatcher.lifecycle.coroutineScope
    ) { commandData ->
        val tag = v2rayLogTag()
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, tag.invoke(classTag(this)), LogMessage.Text(commandData().toString()))
    }

    /**
     * Invoked in establishVpn, and each package name it returns is excluded from the tunnel.
     */
    private val disallowedApps: DisallowedApps by inject()

    private var tunInterface: ParcelFileDescriptor? = null
    /**
     * Read by the process watcher thread and the descriptor-sending coroutine as their loop
     * condition. Set only after builder.establish() returns, and cleared first thing in stopVpn.
     */
    private var connected: Boolean = false
    private var v2rayProcess: Process? = null

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the context with the app's chosen locale, so resources read here, such as the
        // route list, follow that locale.
        super.attachBaseContext(newBase?.let { MyContextWrapper.wrap(it, Utils.locale) })
    }

    override fun protectSocket(socket: Int): Boolean {
        // Calls VpnService.protect, so the socket with this descriptor sends its traffic outside
        // the tunnel.
        return protect(socket)
    }

    override fun getService(): Service {
        return this@V2RayVpnService
    }

    override fun establish() {
        establishVpn()
    }

    /**
     * Checks VPN consent, configures and establishes the tun interface, then starts the tun2socks
     * process. Any exception from establish onward stops the VPN, and the service stops itself.
     */
    private fun establishVpn() {
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray establishVpn"))

        // A non-null intent means the user has not yet granted VPN consent. The method returns
        // without touching connected or tunInterface.
        val intent = prepare(this)
        if (intent != null) {
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray vpn not prepared: $intent"))
            return
        }
        val builder = Builder()
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray vpn builder created"))

        // Must match the --tunmtu 1350 passed to the process in startProcess.
        builder.setMtu(1350)

        builder.addAddress("10.10.10.1", 30)

        for (address in resources.getStringArray(R.array.cloudflare_ipv4)) {
            val addressPrefix = address.split('/')
            builder.addRoute(addressPrefix[0], addressPrefix[1].toInt())
        }

        for (dns in Utils.vpnDnsServers) {
            // Only literal IP addresses are added. Host names in the list are skipped.
            if (Utils.isPureIpAddress(dns)) {
                builder.addDnsServer(dns)
            }
        }

        builder.setSession(V2rayManager.host ?: "")
        // Excludes the app's own uid, which includes the child process it starts, so that traffic
        // goes straight out and is not routed back into the tunnel.
        builder.addDisallowedApplication(applicationContext.packageName)
        disallowedApps().forEach { app ->
            builder.addDisallowedApplication(app)
        }

        // A tun interface left from an earlier call is closed before a new one is made. Failures
        // here do not stop the new setup.
        tunInterface?.let {
            try {
                it.close()
            } catch (e: Exception) {
                // a failed close of the previous interface is ignored
            }
        }

        // The callback keeps the underlying network set on the VPN. Failure to register is only
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                connectivityManager.requestNetwork(
                    networkRequest,
                    networkCallback
                )
            } catch (e: Exception) {
                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                    ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray requestNetwork failed: $e"))
                logSafely { e.toString() }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, a VPN counts as metered unless this is set.
            builder.setMetered(false)
        }

        try {
            tunInterface = builder.establish()
            // Set before startProcess, because the watcher thread and the sending coroutine
            // started from it loop only while this is true.
            connected = true
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray vpn established"))
            startProcess()
            logSafely { "connected" }

        } catch (e: Exception) {
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray establish failed: $e"))
            logSafely { e.toString() }
            // Uses the default forced stop, which also stops the service and closes the interface.
            stopVpn()
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle

    override fun onCreate() {
        // The lifecycle dispatcher has to run before super.onCreate for the lifecycle events to
        // arrive in the correct order.
        lifecycleDispatcher.onServicePreSuperOnCreate()
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray onCreate"))
        super.onCreate()
        // Lets the main thread of this process do disk and network work without StrictMode
        // penalties.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .permitAll()
                .build()
        )
        // Held softly, so this reference alone does not keep the service object alive.
        V2rayManager.listenerRef = SoftReference(this)
    }

    /**
     * Called when the system starts the VPN with no config. It opens the VPN settings screen in
     * ALWAYS_ON mode through the router. A failure is logged at ERROR level and is not rethrown.
     */
    private fun startV2ray() {
        logSafely { "startV2ray" }
        runCatching {
            router.navigate(
                Navigate(
                    Screen.VpnSettings(
                        Screen.VpnSettings.Mode.ALWAYS_ON
                    )
                )
            )
        }.exceptionOrNull()?.let { e ->
            Logger.current().takeIf { it.isLoggable(LogLevel.ERROR) }?.let { logger ->
                logger.log(
                    LogLevel.ERROR,
                    LogTag.Default.invoke(classTag(this)),
                    withThrowable({ LogMessage.Text("v2ray startV2ray failed") }, e).invoke(logger.context)
                )
            }
        }
    }

    override fun onDestroy() {
        // Dispatched before the lifecycle is told the service is being destroyed, since the store
        // runs on this lifecycle's coroutine scope.
        logger.dispatch(V2rayStopEvent())
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    /**
     * Called when the system takes the VPN away. The store gets a stop event marked as revoked,
     * and then the service tears down directly.
     */
    override fun onRevoke() {
        Logger.current().takeIf { it.isLoggable(LogLevel.INFO) }
            ?.log(LogLevel.INFO, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray onRevoke"))
        logger.dispatch(V2rayStopEvent(isRevoked = true))
        stopVpn()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray onStartCommand"))
        logSafely { "onStartCommand $intent" }
        // SERVICE_INTERFACE is the action the system uses when it starts the VPN itself, for
        // example as always-on. No config arrives with it, so startV2ray asks for the connection
        // (Screen.VpnSettings, which the control service starts with the reason ALWAYS_ON).
        if (intent?.action == VpnService.SERVICE_INTERFACE) {
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray started by system"))
            startV2ray()
            return START_STICKY
        }
        // A null intent, for example when the system restarts a sticky service, falls through to
        // the error branch below.
        if (intent != null) {
            when {
                intent.action == "quarato.v2ray.start_vpn" -> {
                    // Rebuilds the config from the extras that start() in the companion put on the
                    // intent.
                    logger.dispatch(V2rayStartEvent(intent.toV2rayConfig()))
                    return START_STICKY
                }

                intent.action == "quarato.v2ray.stop_vpn" -> {
                    // Only dispatches an event. Teardown itself does not happen here.
                    logger.dispatch(V2rayStopEvent())
                    return START_STICKY
                }
            }
        }
        val tag = logging.LogTags.SettingKey("V2ray")
        val error = IllegalStateException("Should not started without params")
        Logger.current().takeIf { it.isLoggable(LogLevel.ERROR) }?.let { logger ->
            logger.log(
                LogLevel.ERROR,
                tag.invoke(classTag(this)),
                withThrowable({ LogMessage.Text("v2ray unknown start command") }, error).invoke(logger.context)
            )
        }
        // Unknown actions and null intents are logged as errors, and the service stops itself.
        stopSelf()
        return START_STICKY
    }

    /**
     * Launches tun2socks with its working directory set to filesDir, so the relative --sock-path
     * sock_path lands on the same file that startSocketSender connects to. It then starts a
     * watcher thread and sends the tun descriptor. Exceptions are only logged.
     */
    private fun startProcess() {
        val args = arrayListOf(
            File(
                applicationContext.applicationInfo.nativeLibraryDir,
                "libtun2socks.so"
            ).absolutePath,
            "--netif-ipaddr", "10.10.10.2",
            "--netif-netmask", "255.255.255.252",
            "--socks-server-addr", "127.0.0.1:10808",
            "--tunmtu", "1350",
            "--sock-path", "sock_path",
            "--enable-udprelay",
            "--loglevel", "notice"
        )
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray cmd: $args"))
        logSafely { "cymetix cmd: $args" }
        try {
            val proBuilder = ProcessBuilder(args);
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray probuilder: $proBuilder"))
            logSafely { "probuilder: $proBuilder" }
            // Merges stderr into stdout, so the process has a single output stream.
            proBuilder.redirectErrorStream(true);
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray probuilder error stream redirected"))
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray probuilder file: " + applicationContext.filesDir))
            logSafely { "probuilder file: " + applicationContext.filesDir }
            proBuilder.directory(applicationContext.filesDir);
            val process = proBuilder.start();
            v2rayProcess = process
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray process started"))
            logSafely { "process started" }
            // restarts cymetix if it exits while the VPN is still up
            Thread {
                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                    ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray waiting for process"))
                val exitCode = v2rayProcess!!.waitFor()
                Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                    ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray process exited: $exitCode"))
                logSafely { "cymetix exited: $exitCode" }
                if (connected) {
                    Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                        ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray restarting process"))
                    logSafely { "restarting cymetix" }
                    startProcess()
                }
            }.start()
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray $v2rayProcess"))
            logSafely { "process for v2ray's tun2sock: $v2rayProcess" }

            startSocketSender()
        } catch (e: Exception) {
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray process failed: $e"))
            logSafely { "$e" }
        }
    }

    /**
     * Sends the tun descriptor to the process as ancillary data on a single one-byte write. It
     * retries in the background until the send succeeds, connected turns false, or the retry limit
     * is reached.
     */
    private fun startSocketSender() {
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray sendFd"))
        // tunInterface must be non-null here. A null value throws, and startProcess catches the
        // exception.
        logSafely { "sendFd called with fd: ${tunInterface!!.fd}" }
        val fd = tunInterface!!.fileDescriptor
        val sockPath = File(applicationContext.filesDir, "sock_path").absolutePath
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray sock path: $sockPath"))
        logSafely { "sock path: $sockPath" }
        // hands the tun descriptor to cymetix over its unix socket
        CoroutineScope(Dispatchers.IO).launch {
            var tries = 0
            while (connected) {
                try {
                    // The wait before each attempt doubles: 50, 100, 200, 400, 800, 1600 and 3200
                    // ms across the seven attempts, where tries runs from 0 to 6.
                    delay(50L shl tries)
                    LocalSocket().use { socket ->
                        socket.connect(LocalSocketAddress(sockPath, LocalSocketAddress.Namespace.FILESYSTEM))
                        // The descriptor queued here goes out with the next write, which is the
                        // single zero byte below. The socket is closed afterwards by use.
                        socket.setFileDescriptorsForSend(arrayOf(fd))
                        socket.outputStream.write(0)
                    }
                    break
                } catch (e: Exception) {
                    // cymetix is not reachable yet; after the last try the descriptor is not sent
                    if (tries > 5) break
                    tries += 1
                }
            }
        }
    }

    /**
     * Tears down in this order: clear connected, unregister the network callback, kill the
     * process, stop the manager loop, and, when forced, stop the service and close the tun
     * interface. Every call in this class uses the forced path.
     */
    private fun stopVpn(isForced: Boolean = true) {
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray stopVpn"))
        logSafely { "stopVpn $isForced" }
        // Cleared before the process is destroyed so the watcher thread sees false when cymetix
        // exits and does not restart it.
        connected = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Throws if the callback was never registered, for example when establishVpn did
                // not get that far. The exception is caught and logged.
                connectivityManager.unregisterNetworkCallback(networkCallback)
                logSafely { "unregistered" }
            } catch (e: Exception) {
                logSafely { e.toString() }
            }
        }

        try {
            Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray destroying process"))
            // If no process was started, the null check throws here, and the exception is caught
            // and logged.
            v2rayProcess!!.destroy()
            logSafely { "destroyed" }
        } catch (e: Exception) {
            Log.d(packageName, "$e")
            logSafely { e.toString() }
        }

        V2rayManager.stopLoop()

        if (isForced) {
            stopSelf()
            logSafely { "stopSelf" }

            try {
                tunInterface?.let {
                    // Closing the descriptor returned by establish() is what removes the VPN
                    // interface.
                    it.close()
                    logSafely { "closed" }
                }
            } catch (e: Exception) {
                logSafely { e.toString() }
            }
        }
    }

    /**
     * The listener's stop entry point. It always performs a full forced teardown.
     */
    override fun stopVpnService() {
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTag.Default.invoke(classTag(this)), LogMessage.Text("v2ray stopVpnService"))
        stopVpn(true)
    }

    companion object {

        /**
         * Puts the config fields into extras under the start action. onStartCommand turns them
         * back into a config through toV2rayConfig.
         */
        fun start(context: Context, config: V2rayConfig) {
            context.startService(
                Intent(context, V2RayVpnService::class.java)
                    .putExtra("ip_address", config.ipAddress)
                    .putExtra("country", config.country.code)
                    .putExtra("country_name", config.country.name)
                    .putExtra("connect_config", config.connectConfig)
                    .putExtra("port", config.port)
                    .putExtra("token", config.token)
                    .putExtra("password", config.password)
                    .setAction("quarato.v2ray.start_vpn")
            )
        }

        /**
         * Sends the stop action, which onStartCommand dispatches as a V2rayStopEvent.
         */
        fun stop(context: Context) {
            context.startService(
                Intent(context, V2RayVpnService::class.java)
                    .setAction("quarato.v2ray.stop_vpn")
            )
        }
    }
}
