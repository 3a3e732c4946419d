/*
 * Keeps one activity-result launcher per string key, paired with a one-slot shared flow that
 * carries that key's results. Whichever of resultFlowFor, launch or deliver runs first for a key
 * creates both, so call order doesn't matter. Results from the launcher callback and from deliver
 * enter the same flow, and resultFlowFor passes each through toFlow for collectors.
 */
package app.activityresult

import android.content.Intent
import androidx.activity.result.ActivityResult
import app.events5.Consumer
import app.events5.effectOf
import app.events5.toFlow
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transform

class ResultLauncherRegistry(
    private val activityLauncher: ActivityResultRegistry,
) {
    private val channels =
        mutableMapOf<
                String,
                KeyValuePair>()

    private fun createChannel(
        s: String
    ): KeyValuePair {
        // Replays the latest result to collectors that subscribe later.
        val results = MutableSharedFlow<Consumer<ActivityResult>>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        // Registers under key s, so the callback routes each returned result into this key's own
        // flow.
        val launcher = activityLauncher.register(s, ActivityResultContracts.StartActivityForResult()) { res: ActivityResult -> sendResult(results, res) }
        return KeyValuePair(launcher, results)
    }

    private fun sendResult(channel2: MutableSharedFlow<Consumer<ActivityResult>>, result: ActivityResult) {
        channel2.tryEmit(effectOf(result))
    }

    private fun getOrCreateChannel(
        s: String
    ): KeyValuePair {
        // getOrPut reuses an existing pair, so repeated calls never register the same key twice.
        return channels.getOrPut(s) { createChannel(s) }
    }

    fun resultFlowFor(s: String): Flow<Any?> {
        return getOrCreateChannel(s).value.transform { args ->
            emitAll(toFlow(args))
        }
    }

    fun launch(s: String, intent: Intent) {
        getOrCreateChannel(s).key.launch(intent)
    }

    fun deliver(s: String, result: ActivityResult) {
        getOrCreateChannel(s).value.tryEmit(effectOf(result))
    }
}
