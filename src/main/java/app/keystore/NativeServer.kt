/*
 * Bridges the ServerApi contract to the native JNIHelper server. start registers a listener whose
 * callbacks report server errors and hand sockets to the caller for protection, and stop shuts the
 * server down. Both calls wrap the native work in a Result and pass it through checkResult for
 * logging. A failed start calls stop before returning the failure. Server-down errors reach
 * observers through the error flow.
 */
package app.keystore

import com.quarato.feature.vpn.superproto.JNIHelper
import com.quarato.feature.vpn.superproto.data.callback.JNIListener
import app.velvevio.runCatchingSuspend
import java.net.ConnectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.LogLevel
import logging.LogMessage
import logging.log
import app.logging3.LogTags.tag as moduleTag
import server.ServerApi
import app.vpn5.ServerState

class NativeServer(private val context: CoroutineDispatcher = Dispatchers.IO) : ServerApi {
   /**
    * The one-slot buffer lets tryEmit succeed from the native callback without suspending while a
    * single event is waiting.
    */
   private val channel = MutableSharedFlow<ServerState>(extraBufferCapacity = 1)
   override val error: SharedFlow<ServerState> = channel.asSharedFlow()

   override suspend fun stop(): Result<Unit> =
      runCatchingSuspend(context) {
         log(LogLevel.DEBUG, moduleTag) { LogMessage.Text("stop local server") }
         JNIHelper.stop()
      }.checkResult()

   override suspend fun start(
      path: String,
      protectCallback: (Int) -> Unit
   ): Result<Unit> =
      runCatchingSuspend(context) {
         JNIHelper.start(path, object : JNIListener {
            override fun onError(code: Int) {
               when (code) {
                  // 13 is reported when the server cannot be reached
                  13 -> ConnectException("server is down").let {
                     log(LogLevel.ERROR, it) { null }
                     channel.tryEmit(ServerState.SERVER_DEAD)
                  }
               }
            }

            override fun onProtect(fd: Int): Boolean {
               // Hands the descriptor to the caller and reports success to native code, whatever
               // the callback does.
               protectCallback(fd)
               return true
            }
         })
      }.onFailure { stop() }.checkResult()
}
