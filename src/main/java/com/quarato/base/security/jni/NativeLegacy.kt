/*
 * Loads the native-legacy library on first use of this object and exposes one native call
 * returning a byte array.
 */
package com.quarato.base.security.jni

object NativeLegacy {

    init {

        System.loadLibrary("native-legacy")
    }

    external fun getKeyBytes(): ByteArray
}
