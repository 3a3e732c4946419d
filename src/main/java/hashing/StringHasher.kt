package hashing

/**
 * Hashes a string into the text form used in file and request names.
 */
fun interface StringHasher {
    operator fun invoke(value: String): String
}
