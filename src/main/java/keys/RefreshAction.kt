package keys

/** Writes the Super protocol's certificate file and gives its path; [deleteKeyFile] removes it (app.keystore.KeyFileStore). */
interface RefreshAction {
    suspend operator fun invoke(): Result<String>
    suspend fun deleteKeyFile()
}
