package app.crypto3

/** Lower-case hexadecimal text of the bytes, two digits per byte. */
internal fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
