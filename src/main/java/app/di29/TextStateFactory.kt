/*
 * Builds a ConnectionNotifier with an accent color read from DimenIds.dimenLarge, the same
 * resource as ColorStateFactory's StatusNotifier, and with its connection control and string
 * loader taken from the scope.
 */
package app.di29

import android.content.Context
import androidx.core.content.ContextCompat
import app.notification.ConnectionNotifier
import app.res.values.DimenIds
import org.koin.core.scope.Scope

object TextStateFactory {
    fun create(scope: Scope): ConnectionNotifier {
        val context: Context = scope.get()
        return ConnectionNotifier(
            accentColor = ContextCompat.getColor(context, DimenIds.dimenLarge),
            connectionControl = scope.get(),
            stringLoader = scope.get()
        )
    }
}
