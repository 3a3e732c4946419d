package usertier

/** The user's tier, as the widget's analytics events name it. */
enum class UserTier {
    FREE,
    PREMIUM,
}
