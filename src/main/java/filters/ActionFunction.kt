package filters

/** Clears the notification permission's request data once the user answered. */
fun interface ActionFunction {
    suspend operator fun invoke()
}
