package app.crypto3

/** Turns a stored (encrypted, encoded) value back into its plain text. */
interface MasterKeyProvider {
    suspend operator fun invoke(encrypted: String): String
}
