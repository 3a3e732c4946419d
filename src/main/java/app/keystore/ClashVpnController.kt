/*
 * Drives the Clash engine behind a VPN: startClash copies the bundled config and country database
 * into a cache work directory, fills ClashStartOptions and starts the engine, while start() stops
 * it whenever the running flag is set. That flag is the only state the two share. The other
 * overrides return fixed DNS and tun addresses and a route list built from resources.
 */
package app.keystore

import android.content.Context
import app.velvevio.runCatchingSuspend
import app.store.AuthStore
import app.vpn5.IpAddressInfo
import applog.LOGGER
import clash.Clash
import clash.ClashStartOptions
import clash.ProtectFdCallback
import clashres.R
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ClashVpnController(
    private val context: Context,
    private val ioContext: CoroutineDispatcher = Dispatchers.IO
) : AuthStore {
    private val workDir = File(context.cacheDir, "supperlimited.vpn.super.clash")
    private val slashSplitter = Regex(pattern = "/")

    /**
     * Set only after Clash.start returns and cleared only after Clash.stop returns, so a throw
     * from either call leaves it unchanged.
     */
    private var running: Boolean = false

    /**
     * Calls Clash.stop only when running is true; otherwise it succeeds without calling the
     * engine.
     */
    override suspend fun start(): Result<Unit> =
        runCatchingSuspend(ioContext) {
            when (running) {
                true -> {
                    LOGGER.d { "stop clash" }
                    Clash.stop()
                    running = false
                }
                else -> Unit
            }
            Unit
        }.logFailure()

    private fun Result<Unit>.logFailure(): Result<Unit> =
        apply {
            onFailure { exception ->
                LOGGER.e(throwable = exception) { "native communication failed" }
            }
        }

    private fun copyRawResource(
        resourceId: Int,
        fileName: String
    ) {
        with(workDir) {
            mkdirs()

            val counrtyFile = File(this, fileName)
            // Deleting first means each start writes a fresh copy of the resource instead of
            // reusing an earlier file.
            counrtyFile.delete()

            context.resources.openRawResource(resourceId).use { inputStream ->
                counrtyFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        }
    }

    override fun getDnsAddresses(): List<String> {
        return listOf(element = "198.18.255.255")
    }

    override fun getTunAddress(): IpAddressInfo {
        return IpAddressInfo("198.18.0.1", 16)
    }

    override suspend fun startClash(
        proxyPort: Int,
        sockPort: Int,
        dnsList: List<String>,
        protectClosure: (Int) -> Unit
    ): Result<Unit> =
        runCatchingSuspend(ioContext) {
            with(ClashStartOptions()) {
                copyRawResource(R.raw.config, "config.yaml")
                copyRawResource(R.raw.mmdb, "Country.mmdb")

                // Points the engine at the work directory that now holds config.yaml and
                // Country.mmdb.
                homeDir = workDir.path

                trojanProxyServer = "127.0.0.1:$proxyPort"

                socksListener = "127.0.0.1:$sockPort"
                trojanProxyServerUdpEnabled = true

                // Each fd the engine reports is narrowed to Int and passed to protectClosure.
                protectFdCallback = ProtectFdCallback { fd ->
                    protectClosure(fd.toInt())
                }

                this.dnsList = dnsList.joinToString(separator = "|")

                Clash.start(this)
                running = true
            }
        }.apply {
            // A failed start is followed by a stop of whatever is running
            if (isFailure) {
                start()
            }
        }.logFailure()

    override fun getRouteList(): List<IpAddressInfo> {
        return context
            .resources
            .getStringArray(R.array.routeList)
            .map { entry ->
                with(receiver = entry.split(slashSplitter, 2)) {
                    IpAddressInfo(this[0], this[1].toInt())
                }
            } + IpAddressInfo("198.18.0.0", 16)
    }
}
