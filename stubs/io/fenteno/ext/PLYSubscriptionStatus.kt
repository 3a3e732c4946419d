// Stand-in for the paywall SDK's subscription status; only the value the app reads.
package io.fenteno.ext

enum class PLYSubscriptionStatus {
    IN_GRACE_PERIOD,
}
