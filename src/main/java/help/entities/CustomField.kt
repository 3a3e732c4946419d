/*
 * Serializable id-value pair; AppReport carries a list of these.
 */
package help.entities

import kotlinx.serialization.Serializable

@Serializable
data class CustomField(
    val id: String,
    val value: String
)
