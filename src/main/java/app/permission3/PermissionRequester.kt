/*
 * Closed set of three serializable singleton requester values. Each carries an explicit
 * SerialName, so the polymorphic type discriminator that kotlinx.serialization writes stays the
 * same if the Kotlin package or class is renamed.
 */
package app.permission3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so an exhaustive when over requesters must cover all three objects.
 */
@Serializable
@SerialName("com.quarato.feature.main.domain.entities.permission.PermissionRequester")
sealed interface PermissionRequester {
    @Serializable
    @SerialName("com.quarato.feature.main.domain.entities.permission.PermissionRequester.ConnectButton")
    data object ConnectButton : PermissionRequester {
        override fun toString(): String = "ConnectButton"
    }

    @Serializable
    @SerialName("com.quarato.feature.main.domain.entities.permission.PermissionRequester.MainScreen")
    data object MainScreen : PermissionRequester {
        override fun toString(): String = "MainScreen"
    }

    @Serializable
    @SerialName("com.quarato.feature.main.domain.entities.permission.PermissionRequester.None")
    data object None : PermissionRequester {
        override fun toString(): String = "None"
    }
}
