// Stand-in for the paywall SDK's fetched presentation; only the members the app reads.
package io.fenteno.ext

class PLYPresentation(val id: String?)
