// Stand-in for the paywall SDK's subscription entry; only the fields the app reads.
package io.fenteno.models

import io.fenteno.ext.PLYSubscriptionStatus

class PLYSubscriptionData(val data: Data) {
    class Data(
        val planId: String?,
        val subscriptionStatus: PLYSubscriptionStatus?,
        val nextRenewalAt: Long?,
        val cancelledAt: Long?,
    )
}
