package app.commands

/** Whether the notification permission is asked for at run time (Android 13 and later). */
fun ServiceDelegate.isPermissionAllowed(): Boolean = repository.isPermissionAllowed()

/** Whether the app may post notifications now. */
suspend fun ServiceDelegate.areNotificationsAllowed(): Boolean = settings()

/** Tells the splash screen that the app leaves for the settings and comes back. */
suspend fun ServiceDelegate.notifySplashScreen() = cache()
