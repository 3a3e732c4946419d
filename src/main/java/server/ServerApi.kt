package server

import app.vpn5.ServerState
import kotlinx.coroutines.flow.SharedFlow

/** The Super protocol's local proxy server (app.keystore.NativeServer): started from a config file, it reports when the server is down. */
interface ServerApi {
    val error: SharedFlow<ServerState>
    suspend fun stop(): Result<Unit>
    suspend fun start(path: String, protectCallback: (Int) -> Unit): Result<Unit>
}
