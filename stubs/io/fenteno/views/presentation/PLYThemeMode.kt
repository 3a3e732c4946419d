// Stand-in for the paywall SDK's theme mode enum; only the value the app uses.
package io.fenteno.views.presentation

enum class PLYThemeMode {
    LIGHT,
}
