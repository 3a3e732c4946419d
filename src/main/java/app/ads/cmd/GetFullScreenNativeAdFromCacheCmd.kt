/*
 * Command that carries an ad slot and asks for a full-screen native ad from the cache. The handler
 * takes the first value from the cache source. It passes a non-null value to the consumer wrapped
 * as AdType.NativeAd, then emits OnFullScreenNativeAdObjectReceivedMsg with that ad, or null, and
 * the slot.
 */
package app.ads.cmd

import app.ads.AdSlot
import app.advertising.AdType
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.factory.OnFullScreenNativeAdObjectReceivedMsg
import ads.admob.NativeAdStreamSource as Settings2
import ads.admob.NativeAdConsumer
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

data class GetFullScreenNativeAdFromCacheCmd(
    val screen: AdSlot,
) : AppSettingsSource {
    class GetFullScreenNativeAdFromCacheHandler(
        private val cacheLoader: Settings2,
        private val onAdLoaded: NativeAdConsumer,
    ) : StateFactory<Action2> {
        override fun createState(command: Action2): Flow<Msg> {
            return flow(command as GetFullScreenNativeAdFromCacheCmd)
        }

        fun flow(cmd: GetFullScreenNativeAdFromCacheCmd): Flow<Msg> {
            return flow {
                // firstOrNull stops collecting after the first value and yields null if the source
                // completes without emitting.
                val loaded = cacheLoader().firstOrNull()

                loaded?.let {
                    onAdLoaded(
                        AdType.NativeAd(it)
                    )
                }

                // The message is emitted even when the cache gave nothing, so its receiver must
                // handle a null ad for the slot.
                emit(
                    OnFullScreenNativeAdObjectReceivedMsg(
                        loaded as NativeAd?,
                        cmd.screen
                    )
                )
            }
        }
    }
}
