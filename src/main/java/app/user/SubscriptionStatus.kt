package app.user

/** The subscription statuses the account service reports (callers compare them ignoring case). */
enum class SubscriptionStatus(val value: String) {
    FREE("free"),
    ACTIVE("active"),
    IN_TRIAL("in_trial"),
    CANCELLED("cancelled"),
    EXPIRED("expired"),
    NOT_SUBSCRIBED("not_subscribed");

    /** Some callers read the value as a call, others as [code]. */
    fun value(): String = value
    val code: String get() = value
}
