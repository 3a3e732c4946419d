package app.subs.usecase

/** Syncs the purchase history from the store. */
fun interface PurchaseHistoryLoader {
    suspend operator fun invoke()
}
