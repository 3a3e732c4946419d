/*
 * Recovers text from URL-safe, unpadded, unwrapped Base64: it decodes the string, passes the bytes
 * through the cipher's encode call and reads the output as UTF-8.
 */
package app.crypto3

import android.util.Base64
import app.crypto.ByteTransformer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Base64Decryptor(
  private val cipher: ByteTransformer,
  private val base64Decoder: (String) -> ByteArray = {
    Base64.decode(it, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
  },
  private val dispatcher: CoroutineContext = Dispatchers.Default
) : MasterKeyProvider {

  override suspend fun invoke(encrypted: String): String =
    withContext(dispatcher) {
      // Input that the Base64 decoder rejects fails here, before the cipher runs.
      cipher.encode(base64Decoder(encrypted)).decodeToString()
    }
}
