/*
 * Each refresh runs on the given context: it loads the key, replaces the file and returns the
 * file's absolute path, while deleteKeyFile removes the same file name on that context.
 */
package app.keystore

import java.io.File
import java.io.FileOutputStream
import keys.RefreshAction
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.velvevio.runCatchingSuspend

/**
 * Writes the key from [keyLoader] to a fixed file in [documentsDirPath] ([deleteKeyFile] removes it).
 * [context] defaults to [Dispatchers.IO].
 */
class KeyFileStore(
    private val documentsDirPath: String,
    private val keyLoader: suspend () -> String,
    private val context: CoroutineContext = Dispatchers.IO,
) : RefreshAction {
    override suspend operator fun invoke(): Result<String> =
        runCatchingSuspend(context) {
            // Loading before deleting means a loader failure leaves any earlier key file
            // untouched.
            val data = keyLoader()
            val keyFile = File(documentsDirPath, "supperlimited.vpn.s.key")
            // The delete result is ignored, so a missing file does not stop the write.
            keyFile.delete()
            FileOutputStream(keyFile).bufferedWriter(Charsets.UTF_8).use { writer ->
                writer.write(data)
            }
            keyFile.absolutePath
        }

    override suspend fun deleteKeyFile() {
        withContext(context) {
            val keyFile = File(documentsDirPath, "supperlimited.vpn.s.key")
            keyFile.delete()
        }
    }
}
