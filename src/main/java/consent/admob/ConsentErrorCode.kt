/*
 * Models the four known consent failures as singletons, each pairing a numeric code with a
 * message, and maps a raw integer back to its singleton.
 */
package consent.admob

/**
 * Encapsulates the different ways consent gathering can fail.
 */
public sealed class ConsentErrorCode(
    public val code: Int,
    private val message: String
) {
    /**
     * An internal error occurred.
     */
    public data object InternalError : ConsentErrorCode(1, "Internal error")

    /**
     * An internet error occurred.
     */
    public data object InternetError : ConsentErrorCode(2, "Internet error")

    /**
     * Invalid operation.
     */
    public data object InvalidOperation : ConsentErrorCode(3, "Invalid operation")

    /**
     * Timeout.
     */
    public data object Timeout : ConsentErrorCode(4, "Timeout")

    public companion object {
        /**
         * Matches against each object's own code, so 1 to 4 give InternalError, InternetError,
         * InvalidOperation and Timeout, while any other value, such as 0 or 5, throws
         * IllegalArgumentException instead of returning null.
         */
        fun fromCode(code: Int): ConsentErrorCode {
            return when (code) {
                InternalError.code -> InternalError

                InternetError.code -> InternetError

                InvalidOperation.code -> InvalidOperation

                Timeout.code -> Timeout

                else -> throw IllegalArgumentException("Unknown error code: $code")
            }
        }
    }
}
