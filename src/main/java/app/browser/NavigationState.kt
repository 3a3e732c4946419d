package app.browser

/**
 * Only Home and WebPage expose back and forward flags, so check for NavigationAvailability before
 * reading them.
 */
sealed interface NavigationState {
    /**
     * State when we are on home screen of browser
     */
    data class HomeState(
        override val isBackwardAvailable: Boolean = false,
        override val isForwardAvailable: Boolean = false
    ) : NavigationState, NavigationAvailability

    /**
     * State when we are on web page
     */
    data class WebPageState(
        override val isBackwardAvailable: Boolean = true,
        override val isForwardAvailable: Boolean = false
    ) : NavigationState, NavigationAvailability

    /**
     * State without navigation availability
     */
    object EmptyState : NavigationState

    interface NavigationAvailability {
        val isBackwardAvailable: Boolean
        val isForwardAvailable: Boolean
    }

    companion object {
        /**
         * Home with both directions unavailable.
         */
        val defaultState = HomeState()

        fun initial(): NavigationState = defaultState
    }
}
