/*
 * Loads a native library on first use and exposes its start and stop entry points.
 */
package com.quarato.feature.vpn.superproto

import androidx.annotation.Keep
import com.quarato.feature.vpn.superproto.data.callback.JNIListener

@Keep
object JNIHelper {
    init {
        System.loadLibrary("trojan")
    }

    external fun start(config: String, listener: JNIListener)
    external fun stop()
}
