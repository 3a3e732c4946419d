/*
 * Defines a closed set of ad lifecycle events, each naming the screen and placement it concerns,
 * so a when over them can be exhaustive.
 */
package app.advertising

sealed interface AdDisplayEvent {

    data class Loading(
        val adScreenId: String,
        val adPlaceId: String,
    ) : AdDisplayEvent {
        /**
         * Empty companion objects let other code attach extension members such as factories;
         * Impression has none.
         */
        companion object
    }

    data class Available(
        val adScreenId: String,
        val adPlaceId: String,
    ) : AdDisplayEvent {
        companion object
    }

    data class Unavailable(
        val adScreenId: String,
        val adPlaceId: String,
    ) : AdDisplayEvent {
        companion object
    }

    data class Dismissed(
        val adScreenId: String,
        val adPlaceId: String,
    ) : AdDisplayEvent {
        companion object
    }

    data class Impression(
        val adScreenId: String,
        val adPlaceId: String,
    ) : AdDisplayEvent

    data class Clicked(
        val adScreenId: String,
        val adPlaceId: String,
    ) : AdDisplayEvent {
        companion object
    }
}
