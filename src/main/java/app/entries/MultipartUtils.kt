/*
 * Helpers that copy an Input into a Ktor ByteWriteChannel, build a random boundary string and
 * supply CRLF bytes; copyToChannel simply delegates to copyChunks.
 */
package app.entries

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.readAvailable
import io.ktor.utils.io.write
import kotlin.random.Random
import kotlin.text.Charsets

private val crlfBytes: ByteArray = "\r\n".toByteArray(Charsets.UTF_8)

suspend fun copyToChannel(
  source: Input,
  destination: ByteWriteChannel,
) {
  copyChunks(source, destination)
}

fun generateBoundary(): String {
  return randomHexString()
}

fun getCrlf(): ByteArray {
  return crlfBytes
}

// Copies the input chunk by chunk straight into the channel's write buffers
private suspend fun copyChunks(
  source: Input,
  destination: ByteWriteChannel,
) {
  // A packet goes across in one writePacket call; any other input fills the channel's free buffer
  // space again and again until end of input.
  if (source is ByteReadPacket) {
    destination.writePacket(source)
  } else {
    while (!source.endOfInput) {
      destination.write { freeSpace, startOffset, endExclusive ->
        source.readAvailable(freeSpace, startOffset, endExclusive - startOffset).toInt()
      }
    }
  }
}

private fun randomHexString(): String {
  val sb = StringBuilder()
  repeat(32) {
    // Each piece is up to eight hex digits, with a minus sign when negative; 32 pieces give at
    // most 288 characters, which take cuts to 70.
    sb.append(Random.nextInt().toString(16))
  }
  return sb.toString().take(70)
}
