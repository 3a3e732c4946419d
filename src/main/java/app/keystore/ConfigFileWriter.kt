/*
 * Serializes the VPN settings to a JSON file in the cache directory and returns its absolute path.
 * The VpnConfig is converted with createConfig, logged, and encoded with the injected Json using
 * the SuperProtoConfigDto serializer.
 */
package app.keystore

import android.content.Context
import app.velvevio.runCatchingSuspend
import app.net.tls.SuperProtoConfigDto
import app.net.tls.createConfig
import app.store.ClientStore
import app.vpn5.VpnConfig
import applog.LOGGER
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

class ConfigFileWriter(
    private val json: Json,
    private val context: Context,
    private val ioDispatcher: CoroutineContext = Dispatchers.IO
) : ClientStore {
    override suspend fun writeConfigFile(vpnConfig: VpnConfig): Result<String> =
        runCatchingSuspend(ioDispatcher) {
            val config = File(context.cacheDir, "supperlimited.vpn.supper.config")
            config.delete()

            config.outputStream().bufferedWriter().use { writer ->
                with(vpnConfig.createConfig()) config@{
                    LOGGER.d { "supper config: $this" }

                    with(json) {
                        // this@config names the converted config, because inside with(json) a
                        // plain this would be the Json instance.
                        writer.write(encodeToString(SuperProtoConfigDto.serializer(), this@config))
                    }
                }
            }

            config.absolutePath
        }
}
