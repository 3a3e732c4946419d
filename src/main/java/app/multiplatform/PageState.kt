package app.multiplatform

import kotlinx.serialization.Serializable

/**
 * The extra of the multi-platform feature's remote config entry ([MultiplatformFeature]): the countries where its two
 * toggles ([MultiplatformToggle]) are on, MPF and sign-in, "*" for all; none by default. (Its readers in the code,
 * app/di31's PageController and SessionStarter, are nowhere: the lists' names and meaning are this build's.)
 */
@Serializable
data class PageState(val mpfCountries: List<String> = emptyList(), val signInCountries: List<String> = emptyList())
