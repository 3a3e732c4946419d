/*
 * Marker screen holding its origin string, with a two-value VpnPermissionAction enum.
 */
package app.navigation2

import app.router.Marker

data class VpnPermissionScreen(val from: String) : Marker {
    companion object {}

    enum class VpnPermissionAction {
        START_CONNECTION, NONE
    }
}
