/*
 * Callbacks passed to JNIHelper.start: an error-code report and a per-descriptor protect request.
 */
package com.quarato.feature.vpn.superproto.data.callback

import androidx.annotation.Keep

@Keep
interface JNIListener {
    fun onError(errorCode: Int)
    fun onProtect(fd: Int): Boolean
}
