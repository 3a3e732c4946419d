package currency

import java.util.Currency

/** Looks up a [Currency] by its ISO 4217 code. */
object CurrencyResolver {
    /** Null when the code names no currency the platform knows. */
    fun resolve(code: String): Currency? =
        try {
            Currency.getInstance(code)
        } catch (e: IllegalArgumentException) {
            null
        }
}
