/*
 * Builds the NotificationBuilder with an accent color read from DimenIds.dimenSmall on each call,
 * and with its state, ad config, string loader and theme dependencies resolved from the scope.
 */
package app.di29

import android.content.Context
import androidx.core.content.ContextCompat
import app.connection6.ConsentFlow
import app.notification.NotificationBuilder
import app.res.values.DimenIds
import org.koin.core.scope.Scope

object ThemedItemFactory {
    fun create(scope: Scope): NotificationBuilder {
        val context: Context = scope.get()
        // connectionControl is fetched explicitly under the ConsentFlow type, so a ConsentFlow
        // definition must exist in Koin, or resolution throws when this factory runs.
        return NotificationBuilder(
            accentColor = ContextCompat.getColor(context, DimenIds.dimenSmall),
            stateProvider = scope.get(),
            adConfig = scope.get(),
            stringLoader = scope.get(),
            themeProvider = scope.get(),
            connectionControl = scope.get<ConsentFlow>()
        )
    }
}
