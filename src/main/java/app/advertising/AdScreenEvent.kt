/*
 * Mirrors the ad display events but exposes adScreenId on the sealed interface, so any event can
 * be routed by screen without matching its subtype.
 */
package app.advertising

sealed interface AdScreenEvent {

    /**
     * Each subtype overrides this with its constructor property; adPlaceId stays on each subtype,
     * not on the interface.
     */
    val adScreenId: String

    data class Loading(
        override val adScreenId: String,
        val adPlaceId: String,
    ) : AdScreenEvent {
        companion object
    }

    data class Available(
        override val adScreenId: String,
        val adPlaceId: String,
    ) : AdScreenEvent {
        companion object
    }

    data class Unavailable(
        override val adScreenId: String,
        val adPlaceId: String,
    ) : AdScreenEvent {
        companion object
    }

    data class Dismissed(
        override val adScreenId: String,
        val adPlaceId: String,
    ) : AdScreenEvent {
        companion object
    }

    data class Impression(
        override val adScreenId: String,
        val adPlaceId: String,
    ) : AdScreenEvent

    data class Clicked(
        override val adScreenId: String,
        val adPlaceId: String,
    ) : AdScreenEvent {
        companion object
    }
}
