package app.router

sealed interface BackFrom : RequestHolder {
    /**
     * Back navigation to [destination]
     */
    data class Regular(override val destination: BannerContent) : BackFrom {
        /**
         * Keeps the BackFrom prefix so router debug logs name the dispatched variant.
         */
        override fun toString(): String = "BackFrom.Regular(destination=$destination)"
    }

    /**
     * Back navigation to [destination] that delivers [result]
     */
    data class WithResult(override val destination: Marker, val result: Any?) : BackFrom {
        override fun toString(): String = "BackFrom.WithResult(destination=$destination, result=$result)"
    }
}
