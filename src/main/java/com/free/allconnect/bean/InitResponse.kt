/*
 * Holds the server-init payload mapped from JSON keys by kotlinx.serialization, with getters
 * deriving values on each access and a companion that decodes and encodes through a
 * caller-supplied Json.
 */
package com.free.allconnect.bean

import android.os.Build

import com.free.ads.bean.ContentAdsConfig
import com.free.allconnect.bean.InitResponseKt.addSuperProto
import com.free.allconnect.bean.InitResponseKt.joinOpenVPN
import com.free.allconnect.bean.InitResponseKt.replace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Every field has a default, so absent keys decode as null, -1 or 0.
 */
@Serializable
data class InitResponse(
    val servers: List<ServerBean>? = null,
    @SerialName("vip_servers")
    val vipServerList: List<ServerBean>? = null,
    @SerialName("default_server2")
    val defaultServers: Map<String, List<String>>? = null,
    @SerialName("auto")
    private val autoMode: Map<String, List<String>>? = null,
    @SerialName("super")
    val superProtoPorts: List<Int>? = null,
    @SerialName("tcp")
    val tcpPorts: List<Int>? = null,
    @SerialName("udp")
    val udpPorts: List<Int>? = null,
    @SerialName("ads_config")
    val contentAdsConfig: ContentAdsConfig? = null,
    @SerialName("min_version")
    val minVersion: Int = -1,
    @SerialName("msg_interval")
    val msgInterval: Int = 0,
    @SerialName("smart_proxy")
    val smartProxy: List<String>? = null,
    @SerialName("set_location")
    private val adLocation: Int = 0
) {
    /**
     * Each read picks a random port; a null list yields 8443, an empty one makes random() throw.
     */
    val superProtoPort: Int
        get() = superProtoPorts?.random() ?: 8443

    val autoModeMap: Map<String, List<String>>?
        get() {
            autoMode ?: return null
            // Below API 23 the stored map returns unchanged; otherwise replace rewrites it with
            // "RU" and the transform, falling back to the stored map if that yields null.
            return (if (Build.VERSION.SDK_INT < 23) null else autoMode)
                ?.let { replace(it, "RU") { list -> joinOpenVPN(addSuperProto(list)) } }
                ?: return autoMode
        }

    // The received set_location value is kept for serialization only; callers always get 0.
    fun getAdLocation(): Int = 0

    companion object {
        /**
         * Uses the same serializer as encodeToString below.
         */
        fun decade(json: Json, response: String) =
            json.decodeFromString(serializer(), response)

        fun encodeToString(json: Json, response: InitResponse) =
            json.encodeToString(serializer(), response)
    }
}
