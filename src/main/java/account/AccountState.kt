package account

/** What the account knows of the user's subscription. */
data class AccountState(val hasSubscription: Boolean)
