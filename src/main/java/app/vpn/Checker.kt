package app.vpn

import app.vpn5.ConnectivityResult

/** Checks a connection through its tunnel: authorised, refused, or not reached. */
interface Checker {
    suspend fun check(): ConnectivityResult
}
