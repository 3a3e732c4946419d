/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest with toHex. The provider is called
 * once per hash.
 */
package app.crypto3

import hashing.StringHasher
import java.security.MessageDigest

class Md5Hasher(
  private val digestProvider: () -> MessageDigest =
    { MessageDigest.getInstance("MD5") }
) : StringHasher {

  fun hash(value: String): String = digestProvider().digest(value.toByteArray()).toHex()

  override fun invoke(result: String): String = hash(result)

}
