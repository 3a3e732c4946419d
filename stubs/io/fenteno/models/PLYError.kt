// Stand-in for the paywall SDK's error type; the app reads its message and may rethrow it.
package io.fenteno.models

open class PLYError(message: String?) : Exception(message) {
    object BillingUnavailable : PLYError("Billing unavailable")
    class Application(message: String?) : PLYError(message)
    class Network(message: String?) : PLYError(message)
}
