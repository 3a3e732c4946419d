package app.callback2

/**
 * A suspending no-argument check: whether the splash screen is skipped when the app resumes.
 */
interface ValueCallback : suspend () -> Boolean

typealias CheckIfShouldSkipSplashOnResuming = ValueCallback
