// Stand-in for the paywall SDK's paywall actions that the app may intercept.
package io.fenteno.ext

enum class PLYPresentationAction { PURCHASE, RESTORE, OPEN_PRESENTATION, OPEN_PLACEMENT, CLOSE, NAVIGATE, PROMO_CODE }
