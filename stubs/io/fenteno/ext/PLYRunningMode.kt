// Stand-in for the paywall SDK's running mode; only the value the app uses.
package io.fenteno.ext

enum class PLYRunningMode {
    Full,
}
