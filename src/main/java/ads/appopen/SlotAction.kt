package ads.appopen

/** Shows the ad of slot [S] on host [H]. */
typealias SlotAction<S, H> = (S, H) -> Unit
