package time

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import util.time.LocaleStore

/**
 * The locale list of [context]'s configuration, read again on every ACTION_LOCALE_CHANGED. One receiver
 * serves all collectors; it is registered in [scope] while somebody collects, and the last list is
 * dropped when nobody does, so a new collector always starts from the current list.
 */
class TimeProvider(private val context: Context, scope: CoroutineScope) : LocaleStore {
    private val locales: Flow<LocaleListCompat> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                trySend(current())
            }
        }
        send(current())
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        awaitClose { context.unregisterReceiver(receiver) }
    }.shareIn(scope, SharingStarted.WhileSubscribed(replayExpirationMillis = 0), replay = 1)

    override fun changes(): Flow<LocaleListCompat> = locales

    private fun current(): LocaleListCompat = ConfigurationCompat.getLocales(context.resources.configuration)
}
