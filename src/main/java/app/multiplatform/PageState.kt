package app.multiplatform

import kotlinx.serialization.Serializable

/**
 * The extra of the multi-platform feature's remote config entry ([MultiplatformFeature]): two lists, empty by
 * default. Nothing in the build reads them (their readers, app/di31's PageController and SessionStarter, are
 * nowhere); the feature's flag alone turns the account's sign-in and sign-up on.
 */
@Serializable
data class PageState(val first: List<String> = emptyList(), val second: List<String> = emptyList())
