/*
 * Defines the closed set of ad lifecycle events, each printed as a short fixed label. Only a
 * failed load carries data: the LoadAdException that caused it.
 */
package ads4

import com.quarato.feature.advertising.domain.entities.LoadAdException

sealed interface AdEvent2 {

    data object OpenedEvent : AdEvent2 {
        override fun toString() = "Opened"
    }

    data object ClickedEvent : AdEvent2 {
        override fun toString(): String = "Clicked"
    }

    data object SwipeGestureClickedEvent : AdEvent2 {
        override fun toString(): String = "SwipeGestureClicked"
    }

    data object ClosedEvent : AdEvent2 {
        override fun toString(): String = "Closed"
    }

    data object LoadedEvent : AdEvent2 {
        override fun toString() = "Loaded"
    }

    /**
     * As a data class, two failures are equal only when their errors are equal, and the label
     * embeds the error's own string form.
     */
    data class LoadFailedEvent(val error: LoadAdException) : AdEvent2 {
        override fun toString(): String = "LoadFailed(error=$error)"
    }

    data object ImpressionEvent : AdEvent2 {
        override fun toString(): String = "Impression"
    }
}
