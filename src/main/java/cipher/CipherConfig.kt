package cipher

/**
 * Settings of one symmetric cipher: the key [alias] (Android KeyStore entry), the raw [key] text,
 * and the transformation parts [algorithm]/[blockMode]/[encryptionPadding].
 */
data class CipherConfig(
    val alias: String,
    val key: String,
    val algorithm: String,
    val blockMode: String,
    val encryptionPadding: String,
)
