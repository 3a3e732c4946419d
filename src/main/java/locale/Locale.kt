package locale

import app.serialization4.LocaleSerializer
import kotlinx.serialization.Serializable

/**
 * Encoded by LocaleSerializer rather than the generated field serializer. The script may be
 * omitted.
 */
@Serializable(with = LocaleSerializer::class)
public data class Locale(
    val language: String,
    val country: String,
    val script: String = "",
)
