/*
 * Shows an adaptive AdMob banner inside a FrameLayout that lives in a Fragment's view, and reports
 * the banner's events as a Flow. loadAd replaces the layout's children with a new AdView and ties
 * its resume, pause and destroy to the fragment's view lifecycle. It then sizes the ad from the
 * layout width and returns a flow. Collecting that flow sends the request and streams listener
 * events until a load failure.
 */
package app.ads6

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.window.layout.WindowMetricsCalculator
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformWhile
import logging.debug
import logging.s
import ads4.AdEvent

/**
 * Puts the rdp value under the key "rdp" in the AdMob adapter's network extras bundle and returns
 * the same builder for chaining.
 */
fun AdRequest.Builder.withRdpExtras(rdp: Int): AdRequest.Builder = buildRdpExtras(rdp)

private fun AdRequest.Builder.buildRdpExtras(rdp: Int): AdRequest.Builder {
    return addNetworkExtrasBundle(
        AdMobAdapter::class.java,
        bundleOf(
            "rdp" to rdp
        )
    )
}

/**
 * Drives the ad from the owner's lifecycle. When the view leaves its window, this removes the
 * observer, takes the view out of its parent and destroys it.
 */
private fun AdView.attachAdViewToLifecycle(owner: LifecycleOwner) {
    val observer = LifecycleEventObserver { source, event -> onLifecycleEvent(source, event) }
    owner.lifecycle.addObserver(observer)

    // Not attached: release the ad view right away.
    if (!isAttachedToWindow) {
        debug { "AdView detached".s }
        owner.lifecycle.removeObserver(observer)
        (parent as ViewGroup?)?.removeView(this)
        destroy()
        return
    }

    this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = Unit

        override fun onViewDetachedFromWindow(view: View) {
            // Removing itself first means this cleanup runs at most once for this view.
            this@attachAdViewToLifecycle.removeOnAttachStateChangeListener(this)
            this@attachAdViewToLifecycle.debug { "AdView detached".s }
            owner.lifecycle.removeObserver(observer)
            (parent as ViewGroup?)?.removeView(this@attachAdViewToLifecycle)
            destroy()
        }
    })
}

/**
 * Forwards resume and pause to the ad so it follows the fragment view, and destroys it when that
 * view is destroyed; other events are ignored.
 */
private fun AdView.onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
    debug { "AdView parent lifecycle event $event".s }
    when (event) {
        Lifecycle.Event.ON_RESUME -> resume()
        Lifecycle.Event.ON_PAUSE -> pause()
        Lifecycle.Event.ON_DESTROY -> destroy()
        else -> Unit
    }
}

private fun FrameLayout.calculateAdaptiveSize(): AdSize {
    // The cast requires the layout's context to be an Activity.
    val rect = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context as Activity).bounds
    // Before layout the width is 0, so the window width is used instead. For example, a 1080 px
    // window at density 2.625 gives 411 dp.
    val adWidthPixels = width.toFloat().takeIf { it != 0f } ?: rect.width().toFloat()
    val adWidth = (adWidthPixels / resources.displayMetrics.density).toInt()
    val adSize: AdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    debug { "calculateAdaptiveAdSize: $adSize".s }
    return adSize
}

/**
 * The unlimited buffer lets listener sends complete without waiting on the collector.
 * transformWhile emits FailedToLoad and then ends the flow, which cancels the callback flow.
 */
private fun AdView.createAdEventFlow(): Flow<AdEvent> {
    return callbackFlow {
        // The listener sends into this producer; awaitClose keeps the channel open until
        // collection stops.
        adListener = AdEventListener(this)

        awaitClose { }
    }.buffer(Channel.UNLIMITED).transformWhile { emit(it); it != AdEvent.FailedToLoad } // completes after a load failure
}

fun FrameLayout.loadAd(adUnitId: String, rdp: Int): Flow<AdEvent> {
    debug { "FrameLayout.loadAd $adUnitId with rdp = $rdp".s }
    // Clears any earlier banner so the layout holds only the new AdView.
    removeAllViews()
    // findFragment needs this layout to be inside a Fragment's view; the view lifecycle owner ends
    // with that view, not with the fragment.
    val owner = findFragment<Fragment>().viewLifecycleOwner
    val adView = AdView(context.applicationContext)
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    addView(adView, FrameLayout.LayoutParams(-1, -2))

    // Must follow addView, because the lifecycle wiring is kept only if the view is attached to a
    // window at this point.
    adView.attachAdViewToLifecycle(owner)

    val adSize: AdSize = calculateAdaptiveSize()

    return adView.requestAd(adUnitId, adSize, rdp)
}

private fun AdView.requestAd(adUnitId: String, adSize: AdSize, rdp: Int): Flow<AdEvent> {
    debug { "AdView.loadAd $adUnitId $adSize with rdp = $rdp".s }
    this.adUnitId = adUnitId
    setAdSize(adSize)
    // The request is sent only when the flow is collected, and again on each new collection.
    return createAdEventFlow().onStart {
        loadAd(
            AdRequest.Builder()
                .withRdpExtras(rdp)
                .build()
        )
    }
}
