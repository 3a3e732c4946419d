package presenter

/** Told when a purchase made in the paywall is completed. */
interface PaywallPresenter {
    fun onPurchaseCompleted()
}
