package uri

/** A subscription banner's content address is usable when it is given and not the empty one. */
object SubscriptionBannerUtil {
    fun isValid(uri: Uri?): Boolean = uri != null && uri != Uri.empty
}
