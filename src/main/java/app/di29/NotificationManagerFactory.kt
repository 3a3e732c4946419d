/*
 * Wraps the Koin androidContext in NotificationManagerCompat; androidContext() throws if Koin was
 * started without an Android context.
 */
package app.di29

import androidx.core.app.NotificationManagerCompat
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

object NotificationManagerFactory {
    fun create(scope: Scope): NotificationManagerCompat {
        return NotificationManagerCompat.from(scope.androidContext())
    }
}
