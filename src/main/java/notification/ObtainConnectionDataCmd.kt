package notification

/** Whether the app may post notifications. */
fun interface ObtainConnectionDataCmd {
    suspend operator fun invoke(): Boolean
}
