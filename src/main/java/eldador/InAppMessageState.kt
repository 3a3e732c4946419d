/*
 * Models an in-app message's display lifecycle as three serializable singleton states: about to
 * show, showing and dismissed.
 */
package eldador

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so a when over these states is exhaustive; polymorphic encoding tags each value with its
 * SerialName, not its Kotlin package.
 */
@Serializable
@SerialName("com.quarato.feature.onesignal.domain.entity.InAppMessageState")
sealed interface InAppMessageState {
    /** Message is about to be shown */
    @Serializable
    @SerialName("com.quarato.feature.onesignal.domain.entity.InAppMessageState.WillShow")
    data object WillShow : InAppMessageState

    /** Message has appeared */
    @Serializable
    @SerialName("com.quarato.feature.onesignal.domain.entity.InAppMessageState.Showing")
    data object Showing : InAppMessageState

    /** Message has disappeared */
    @Serializable
    @SerialName("com.quarato.feature.onesignal.domain.entity.InAppMessageState.Dismissed")
    data object Dismissed : InAppMessageState
}
