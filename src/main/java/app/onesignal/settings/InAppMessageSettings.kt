/*
 * Holds the stored in-app message state, Dismissed by default, and returns modified copies instead
 * of mutating.
 */
package app.onesignal.settings

import eldador.InAppMessageState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.onesignal.domain.entity.datastore.InAppMessageSettings")
data class InAppMessageSettings(
    val iamState: InAppMessageState = InAppMessageState.Dismissed,
) {
    fun currentState(): InAppMessageState = iamState

    /**
     * Callers must keep the returned copy, because the receiver stays unchanged.
     */
    fun withState(state: InAppMessageState): InAppMessageSettings = copy(iamState = state)
}
