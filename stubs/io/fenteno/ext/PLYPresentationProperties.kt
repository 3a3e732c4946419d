// Stand-in for the paywall SDK's presentation display options; the app only passes a close callback.
package io.fenteno.ext

class PLYPresentationProperties(val onClose: () -> Unit)
