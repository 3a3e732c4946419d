package app.crypto3

/** Turns a plain value into its stored (encrypted, encoded) text; the inverse of [MasterKeyProvider]. */
interface BackupKeyProvider {
    suspend operator fun invoke(decrypted: String): String
}
