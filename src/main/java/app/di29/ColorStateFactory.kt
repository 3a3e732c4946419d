/*
 * Builds a StatusNotifier whose accent color is read through ContextCompat.getColor from
 * DimenIds.dimenLarge, the same resource TextStateFactory uses; its callback invoker and string
 * loader come from the scope.
 */
package app.di29

import android.content.Context
import androidx.core.content.ContextCompat
import app.notification.StatusNotifier
import app.res.values.DimenIds
import org.koin.core.scope.Scope

object ColorStateFactory {
    fun create(scope: Scope): StatusNotifier {
        val context: Context = scope.get()
        return StatusNotifier(
            accentColor = ContextCompat.getColor(context, DimenIds.dimenLarge),
            callbackInvoker = scope.get(),
            stringLoader = scope.get()
        )
    }
}
