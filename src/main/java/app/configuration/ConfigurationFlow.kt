/*
 * Publishes the screen's density, font scale and pixel size as a shared flow, rebuilt from context
 * resources whenever a configuration-changed broadcast arrives. configFlow starts with one
 * snapshot, then ConfigIntentFlow turns each later broadcast into a fresh ScreenInfo. Repeated
 * equal snapshots are dropped, and the latest value is replayed to subscribers only while at least
 * one is collecting.
 */
package app.configuration

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import app.broadcast.ReceiverFlows
import app.display.Density
import app.display.ScreenInfo
import app.display.ScreenSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

class ConfigurationFlow(
    private val context: Context,
    scope: CoroutineScope,
) {

    /**
     * The snapshot emitted in onStart covers the time before any broadcast, and the delay runs
     * before the broadcast flow is collected. With replayExpirationMillis = 0, the cached value is
     * cleared once the last subscriber leaves, so a later subscriber gets a fresh snapshot rather
     * than a stale one.
     */
    val configFlow: SharedFlow<ScreenInfo> = configChanges().onStart { emit(buildConfig()); delay(Durations.duration) }
        .distinctUntilChanged()
        .shareIn(scope, SharingStarted.WhileSubscribed(replayExpirationMillis = 0), 1)

    private fun configChanges(): Flow<ScreenInfo> {
        return ConfigIntentFlow(ReceiverFlows.actionFlow(context, Intent.ACTION_CONFIGURATION_CHANGED))
    }

    private fun buildConfig(): ScreenInfo {
        val resources = context.resources
        return ScreenInfo(
            buildScale(resources),
            buildScreenSize(resources)
        )
    }

    private fun buildScale(resources: Resources): Density {
        return Density(
            resources.displayMetrics.density,
            resources.configuration.fontScale
        )
    }

    private fun buildScreenSize(resources: Resources): ScreenSize{
        return ScreenSize(
            resources.displayMetrics.widthPixels,
            resources.displayMetrics.heightPixels
        )
    }

    inner class ConfigIntentFlow(
        private val upstream: Flow<Intent>,
    ) : Flow<ScreenInfo> {
        override suspend fun collect(collector: FlowCollector<ScreenInfo>) {
            upstream.collect(ConfigIntentCollector(collector))
        }

        inner class ConfigIntentCollector(
            private val downstream: FlowCollector<ScreenInfo>,
        ) : FlowCollector<Intent> {
            /**
             * The intent's contents are ignored; each broadcast only triggers a new read of the
             * outer context's resources.
             */
            override suspend fun emit(value: Intent) {
                downstream.emit(buildConfig())
            }
        }
    }
}
