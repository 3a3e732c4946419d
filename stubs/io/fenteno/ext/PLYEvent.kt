// Stand-in for the paywall SDK's events; only the purchase events the app listens to.
package io.fenteno.ext

sealed class PLYEvent {
    object InAppPurchasing : PLYEvent()
    object InAppPurchased : PLYEvent()
}
