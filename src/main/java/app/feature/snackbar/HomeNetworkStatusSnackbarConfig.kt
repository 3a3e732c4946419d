/*
 * Serializable config whose delay defaults to 2000 ms when absent from input.
 */
package app.feature.snackbar

import kotlinx.serialization.Serializable

@Serializable
data class HomeNetworkStatusSnackbarConfig(
    val snackbarAfterConnectedDelayMillis: Long = 2000L
)
