package app

/**
 * Marker for the Application that provides the app-wide dependencies; the splash screen runs only
 * in such an application.
 */
interface AppDependencies
