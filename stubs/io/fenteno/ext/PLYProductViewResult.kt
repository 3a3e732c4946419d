// Stand-in for the paywall SDK's result of a shown presentation.
package io.fenteno.ext

enum class PLYProductViewResult { PURCHASED, CANCELLED, RESTORED, ABANDON }
