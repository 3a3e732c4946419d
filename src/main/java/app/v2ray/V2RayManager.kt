/*
 * Drives a native V2Ray core through one lazily created point object, with start and stop work
 * confined to a single dedicated thread. startLoop fills the config template, hands the config and
 * the host:port name to the point, then runs its loop. The core calls back into
 * V2RayCallbackHandler, which forwards socket protection, tunnel setup and shutdown to a softly
 * held listener. Setting listenerRef queues native environment setup on that same thread.
 */
package app.v2ray

import android.util.Log
import app.vpn.connection.V2rayConfig
import java.lang.ref.SoftReference
import jni.CoreCallbackHandler
import jni.LibV2ray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import logging.LogMessage
import logging.logd
import util.Utils
import util.logSafely

object V2RayManager {

    /**
     * One thread serializes every start, stop and environment-setup call made to the native core.
     */
    private val scope = CoroutineScope(newSingleThreadContext("v2ray"))

    /**
     * Used to toggle V2Ray
     */
    private val point by lazy {
        // Created on first access, which happens on the scope thread.
        val v2RayPoint = LibV2ray.newV2RayPoint(V2RayCallbackHandler(), true)
        v2RayPoint
    }

    var host: String? = null

    /**
     * Returns true without reconfiguring if the core is already running. Otherwise it returns the
     * running state after runLoop. An exception from runLoop is only logged, so the caller sees
     * false. An IllegalStateException from fillConfigTemplate reaches the caller.
     */
    suspend fun startLoop(v2rayConfig: V2rayConfig) = withContext(scope.coroutineContext) {
        if (point.isRunning) {
            logd { LogMessage.Text("v2ray already running!!!") }
            logSafely { "already running!!!" }
            true
        } else {
            val config = fillConfigTemplate(v2rayConfig = v2rayConfig)
            // The config carries the server credentials, so only its presence is logged
            logd { LogMessage.Text("v2ray connect config: [redacted]") }
            logSafely { "config json: [redacted]" }

            point.setConfigureFileContent(config)
            point.setDomainName("${v2rayConfig.ipAddress}:${v2rayConfig.port}")

            // Set before runLoop, so host keeps the address even when the loop fails to start.
            host = v2rayConfig.ipAddress

            try {
                point.runLoop(false)
                logSafely { "run loop success" }
            } catch (e: Exception) {
                logd { LogMessage.Text("v2ray $e") }
                logSafely { "error in runLoop $e" }
            }
            point.isRunning
        }
    }

    fun stopV2rayService() {
        listenerRef?.get()?.stopVpnService()
    }

    fun stopLoop() {
        val ioScope = CoroutineScope(scope.coroutineContext)
        // Returns at once; the stop runs on the scope thread after any work already queued there.
        ioScope.launch {
            try {
                if (point.isRunning)
                    point.stopLoop()
            } catch (e: Exception) {
                Log.d("com.free.vpn.super.hotspot.open", e.toString())
                logSafely { "error in stopLoop $e" }
            }
        }
    }

    /**
     * Fills in the V2Ray config template with the required values
     */
    private fun fillConfigTemplate(v2rayConfig: V2rayConfig): String {
        // A null or empty template throws instead of returning a config.
        val configTemplate = v2rayConfig.connectConfig?.takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("V2ray config can't be null or empty")

        return configTemplate.replace("{{host}}", v2rayConfig.ipAddress)
            .replace("\"{{port}}\"", v2rayConfig.port.toString())
    }

    private class V2RayCallbackHandler : CoreCallbackHandler {
        override fun onEmitStatus(status: Long, message: String?): Int {
            return 0
        }

        override fun prepare(): Int {
            return 0
        }

        override fun protect(fd: Int): Boolean {
            logd { LogMessage.Text("v2ray protect") }
            // Reports false when no listener is set or it has been reclaimed.
            return listenerRef?.get()?.protectSocket(fd) ?: false
        }

        override fun setup(parameter: String?): Int {
            logd { LogMessage.Text("v2ray setup") }
            logSafely { "setup CoreCallbackHandler" }

            // Returns 0 even without a listener, because the safe call skips establish. It returns
            // -1 only if establish throws.
            return try {
                listenerRef?.get()?.establish()

                0
            } catch (e: Exception) {
                Log.d("com.free.vpn.super.hotspot.open", e.toString())
                logSafely { "error in setup $e" }

                -1
            }
        }

        override fun shutdown(): Int {
            logd { LogMessage.Text("v2ray shutdown") }
            logSafely { "shutdown CoreCallbackHandler" }

            // Returns -1 when the listener is missing or reclaimed.
            val listener = listenerRef?.get() ?: return -1
            return try {
                listener.stopVpnService()

                0
            } catch (e: Exception) {
                Log.d("com.free.vpn.super.hotspot.open", e.toString())
                logSafely { "shutdown CoreCallbackHandler" }

                -1
            }
        }
    }

    var listenerRef: SoftReference<V2RayServiceListener>? = null
        set(value) {
            field = value
            // Prepares the core environment with the listener's application context
            scope.launch {
                LibV2ray.setUpAssetManager(value?.get()?.getService()?.applicationContext)
                LibV2ray.setXUDPBaseKeyEnv(Utils.getDeviceIdForXUDPBaseKey())
                LibV2ray.setAssetPathEnv("")
                LibV2ray.setCertificatePathEnv("")
            }
        }

}
