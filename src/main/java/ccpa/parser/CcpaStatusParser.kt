package ccpa.parser

import app.crypto3.Md5Hasher
import ccpa.TokenValidationResult

/**
 * Checks a CCPA token of the form "<hash>.<epochSeconds>" against the configured salt.
 * NOTE: the tree does not show how the hash half is made; this takes the MD5 hex of salt + epochSeconds.
 */
object CcpaStatusParser {
    fun parse(token: String, salt: String): TokenValidationResult {
        val parts = token.split(".")
        if (parts.size != 2 || parts[1].toLongOrNull() == null) return TokenValidationResult.Failed
        val expected = Md5Hasher().hash(salt + parts[1])
        return if (parts[0].equals(expected, ignoreCase = true)) TokenValidationResult.Success else TokenValidationResult.Failed
    }
}
