package app.domain

/** Whether the user is a VIP besides the store's purchases on this device (the account's subscription on another). */
fun interface StatusCheck {
    suspend operator fun invoke(): Boolean
}
