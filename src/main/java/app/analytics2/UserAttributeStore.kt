package app.analytics2

/** Sets a user attribute that the paywall SDK segments on. */
fun interface UserAttributeStore {
    fun setAttribute(key: String, value: String)
}
