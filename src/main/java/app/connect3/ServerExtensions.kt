@file:JvmName("ServerExtensionsKt")

package app.connect3

import kotlin.time.Duration

/**
 * Reports the server's ping time as milliseconds.
 */
val Server.duration: Long get() = pingTime.inWholeMilliseconds

/**
 * Indicates whether the server has an empty host address.
 */
// This is exactly the negation of hasAddress, so a server is empty when its host string has
// length 0.
fun Server.isEmpty(): Boolean = !hasAddress()

/**
 * Indicates whether the server's ping time differs from the initial one (a server of a fresh list
 * is not pinged yet and carries an infinite ping time).
 */
// This compares only the ping time; the host plays no part.
fun Server.isNotPrimary(): Boolean = pingTime != Duration.INFINITE

/**
 * Determines whether the server has a non-empty host address.
 */
// Only the length is tested, so a host made of spaces still counts as an address.
fun Server.hasAddress(): Boolean = host.isNotEmpty()
