package app.ads7

/**
 * The name that the full-screen and native banner wrappers give [AdCallback]; its factory builds a new
 * AppOpenAdLoader on each call.
 */
typealias AdCallback2 = AdCallback
