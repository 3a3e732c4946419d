package locale

import app.serialization4.LocaleSerializer
import kotlinx.serialization.Serializable

/**
 * Encoded by LocaleSerializer rather than the generated field serializer. The script may be
 * omitted.
 */
@Serializable(with = LocaleSerializer::class)
public data class Locale2(
    val language: String,
    val country: String,
    val script: String = "",
)

/** The name Kotlin callers use for [Locale2]. */
typealias Locale = Locale2
