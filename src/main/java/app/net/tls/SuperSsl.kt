/*
 * Holds TLS options as an immutable value whose properties kotlinx.serialization maps to the
 * snake_case keys named below.
 */
package app.net.tls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing.
 */
@Serializable
@SerialName("com.quarato.feature.vpn.superproto.data.dto.SuperSsl")
data class SuperSsl(
  @SerialName("cert")
  val certPath: String,
  @SerialName("verify")
  val verify: Boolean,
  @SerialName("verify_hostname")
  val isVerifyHostname: Boolean,
  @SerialName("cipher")
  val cipher: String,
  @SerialName("cipher_tls13")
  val cipherTls13: String,
  @SerialName("alpn")
  val alpn: List<String>,
  @SerialName("sni")
  val sni: String,
)
