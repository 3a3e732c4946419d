/*
 * Builds a SpeedNotifier whose flag lookup is a bound reference to a LanguageIndexer made from the
 * Context, with an accent color from DimenIds.dimenMedium and its other providers resolved from
 * the scope.
 */
package app.di29

import android.content.Context
import androidx.core.content.ContextCompat
import app.notification.SpeedNotifier
import app.res.values.DimenIds
import app.locale2.LanguageIndexer
import org.koin.core.scope.Scope

object CountryItemFactory {
    fun create(scope: Scope): SpeedNotifier {
        val context: Context = scope.get()
        // A new LanguageIndexer is made on each call, and the bound getCountryFlagResId reference
        // keeps it reachable for as long as the notifier holds that reference.
        val languageIndexer = LanguageIndexer(context)
        return SpeedNotifier(
            flagResIdProvider = languageIndexer::getCountryFlagResId,
            stateProvider = scope.get(),
            timeProvider = scope.get(),
            speedMonitor = scope.get(),
            accentColor = ContextCompat.getColor(scope.get(), DimenIds.dimenMedium),
            stringLoader = scope.get()
        )
    }
}
