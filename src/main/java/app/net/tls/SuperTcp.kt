/*
 * Groups TCP socket flags and a fast-open queue length under snake_case serialized keys.
 */
package app.net.tls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no defaults, decoding needs every key present.
 */
@Serializable
@SerialName("com.quarato.feature.vpn.superproto.data.dto.SuperTcp")
data class SuperTcp(
  @SerialName("no_delay")
  val isNoDelay: Boolean,
  @SerialName("keep_alive")
  val isKeepAlive: Boolean,
  @SerialName("reuse_port")
  val isReusePort: Boolean,
  @SerialName("fast_open")
  val isFastOpen: Boolean,
  @SerialName("fast_open_qlen")
  val fastOpenQlen: Int,
)
