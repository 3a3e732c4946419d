/*
 * Produces URL-safe Base64 text with no padding or line breaks. The string's bytes go through the
 * cipher's decode call, and the result is then encoded, all on the given dispatcher.
 */
package app.crypto3

import android.util.Base64
import app.crypto.ByteTransformer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Base64Encryptor(
  private val cipher: ByteTransformer,
  private val base64Encoder: (ByteArray) -> String = {
    Base64.encodeToString(it, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
  },
  private val dispatcher: CoroutineContext = Dispatchers.Default
) : BackupKeyProvider {

  override suspend fun invoke(decrypted: String): String =
    withContext(dispatcher) {
      // toByteArray uses UTF-8, which mirrors decodeToString in the decryptor.
      base64Encoder(cipher.decode(decrypted.toByteArray()))
    }
}
