package rateus

/** The answer of the connection report's rate-us banner (in its rate-us container): whether the user rated. */
data class RateUsResult(val isRated: Boolean)
