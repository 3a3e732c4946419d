@file:JvmName("ConnectionInfoMapper")

package app.vpn.connection

/**
 * Copies the pre-connection fields one-to-one into FailedAttempt. The arguments are positional, so their order must
 * match the constructor. (The form its callers import; the decompiled ConnectionInfoMapper.java beside it stays out:
 * Java cannot call the Duration members of these classes.)
 */
fun PreConnectionParams.toConnectionInfo(): FailedAttempt =
    // The auto-selected flag becomes AUTO_PICKED, and everything else becomes MANUAL.
    FailedAttempt(alias, load, country, countryName, host, pingTime, distanceKm, isPremium, port, connectProtocol, attemptedAt, reason, if (isAutoSelectedServer) ServerSelection.AUTO_PICKED else ServerSelection.MANUAL)
