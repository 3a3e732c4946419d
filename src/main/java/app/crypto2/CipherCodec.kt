/*
 * Runs a cipher from the injected factory on the given dispatcher in both directions: decode runs
 * a fresh cipher and prefixes its output with that cipher's IV and a one-byte length, and encode
 * reads that framing back and runs a cipher built with the recovered IV.
 */
package app.crypto2

import app.crypto.ByteTransformer
import kotlinx.coroutines.withContext
import security.crypto.CipherFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.coroutines.CoroutineContext

class CipherCodec(
  private val cipherProvider: CipherFactory,
  private val dispatcher: CoroutineContext
) : ByteTransformer {
  // Input layout: one IV length byte, the IV, then the ciphertext
  override suspend fun encode(bytes: ByteArray): ByteArray = withContext(dispatcher) {
    val stream = ByteArrayInputStream(bytes)
    val iv = ByteArray(stream.read()).apply { stream.read(this) }
    val encrypted = stream.readBytes()
    cipherProvider.createCipherWithIv(iv).doFinal(encrypted)
  }

  override suspend fun decode(bytes: ByteArray): ByteArray = withContext(dispatcher) {
    val cipher = cipherProvider.createCipher()
    val encrypted = cipher.doFinal(bytes)
    ByteArrayOutputStream().apply {
      // write(Int) keeps only the low byte of the IV size, matching the single read() in encode.
      write(cipher.iv.size)
      write(cipher.iv)
      write(encrypted)
    }.toByteArray()
  }
}
