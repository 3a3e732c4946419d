package app.di28

import android.content.Context
import org.koin.core.scope.Scope

/**
 * Returns a provider of the application's cache directory path.
 */
fun cacheDirProvider(scope: Scope): () -> String = {
    val context: Context = scope.get()
    context.cacheDir.path
}
