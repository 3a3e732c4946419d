// Stand-in for the paywall SDK's presentation kinds.
package io.fenteno.ext

enum class PLYPresentationType { NORMAL, FALLBACK, DEACTIVATED, CLIENT }
