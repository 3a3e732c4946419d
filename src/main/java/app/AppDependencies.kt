package app

/**
 * Implemented by the Application that holds the program's dependencies; the splash screen runs only
 * under such an Application.
 */
interface AppDependencies
