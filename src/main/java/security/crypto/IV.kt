package security.crypto

/** Initialisation vector bytes of a block cipher. */
typealias IV = ByteArray
