/*
 * Serializable store state holding an anonymous id, which has a default value.
 */
package app.fenteno.entities

import kotlinx.serialization.Serializable

@Serializable
data class FentenoStoreState(val anonymousId: String = "") {
    companion object
}
