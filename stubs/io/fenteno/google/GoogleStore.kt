// Stand-in for the paywall SDK's Google Play store connector; the app only hands it to the builder.
package io.fenteno.google

class GoogleStore
