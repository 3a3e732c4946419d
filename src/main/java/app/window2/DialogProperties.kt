/*
 * Serializable dialog dismissal flags; back press and outside clicks both dismiss unless set
 * false.
 */
package app.window2

import kotlinx.serialization.Serializable

@Serializable
data class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true
)
