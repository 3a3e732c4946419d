/*
 * Creates adaptive IronSource banner layouts for fragments and makes sure only one of them loads
 * at a time. createBannerLayout builds each layout, adds attach and detach listeners that call
 * destroyBanner once the view leaves the window, and starts loadBanner in the fragment's view
 * lifecycle scope. All banners from one controller share the state flow. loadBanner waits until
 * that flow is IdleState, claims it with LoadingState for its layout, and then runs the load. A
 * banner keeps that claim after a successful load, and the flow goes back to IdleState only when
 * destroyBanner removes the layout that holds it.
 */
package app.ads4

import ads.banner.ironsource.BannerAdLoader
import analytics3.AnalyticsStringData
import analytics3.itemLoad as adLoad
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.ads5.AdUnitParams
import app.ironsource.banner.IronSourceBannerFragment
import app.ironsource.errors.IronSourceErrorMapper
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.LogTags
import logging.Logger
import store.RemoteConfigStore as MonitorBackgroundActionRequestCmd
import tracking.complete

/**
 * The repository does the actual banner load, and the dispatcher receives the tracked load block
 * that loadBanner builds around it.
 */
internal class BannerController(
    private val dispatcher: MonitorBackgroundActionRequestCmd,
    private val repository: BannerAdLoader
) : BannerLayoutFactory {

    /**
     * IdleState means no layout holds the loading slot, and LoadingState records the layout that
     * holds it.
     */
    sealed interface BannerState {
        object IdleState : BannerState
        class LoadingState(val banner: IronSourceBannerLayout) : BannerState
    }

    /**
     * The controller has one slot for all of its layouts, and it starts empty.
     */
    private val state = MutableStateFlow<BannerState>(BannerState.IdleState)

    /**
     * The layout is returned before it has loaded. Loading runs in the fragment's view
     * lifecycleScope, so it is cancelled together with the view, including while it waits for the
     * slot.
     */
    override fun createBannerLayout(fragment: IronSourceBannerFragment): IronSourceBannerLayout {
        val screen = with(IronSourceBannerFragment) { fragment.adPlaceId }
        Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("creating banner for screen: $screen, activity: ${fragment.requireActivity()}")) }
        val bannerSize = ISBannerSize.BANNER
        // Adaptive mode is set on the size before createBanner receives it.
        bannerSize.setAdaptive(true)
        val banner = IronSource.createBanner(fragment.requireActivity(), bannerSize)
        // Destroy the banner once its view has been detached from the window.
        if (banner.isAttachedToWindow) {
            if (!banner.isAttachedToWindow) {
                Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(banner)), LogMessage.LogEventMessage("IronSource banner detached (" + screen + ", " + banner + ", " + banner.activity + ")")) }
                destroyBanner(screen.value, banner)
            } else banner.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    // The listener removes itself first, so one detach leads to only one destroy
                    // from this listener.
                    banner.removeOnAttachStateChangeListener(this)
                    Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(banner)), LogMessage.LogEventMessage("IronSource banner detached (" + screen + ", " + v + ", " + banner.activity + ")")) }
                    destroyBanner(screen.value, banner)
                }
            })
        } else banner.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                banner.removeOnAttachStateChangeListener(this)
                // If the view has already left the window by the time this callback runs, the
                // layout is destroyed at once instead of waiting for a detach event.
                if (!banner.isAttachedToWindow) {
                    Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(banner)), LogMessage.LogEventMessage("IronSource banner detached (" + screen + ", " + banner + ", " + banner.activity + ")")) }
                    destroyBanner(screen.value, banner)
                    return
                }
                banner.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}
                    override fun onViewDetachedFromWindow(v: View) {
                        banner.removeOnAttachStateChangeListener(this)
                        Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(banner)), LogMessage.LogEventMessage("IronSource banner detached (" + screen + ", " + v + ", " + banner.activity + ")")) }
                        destroyBanner(screen.value, banner)
                    }
                })
            }
            override fun onViewDetachedFromWindow(v: View) {}
        })
        Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("IronSource banner created " + screen + " " + banner)) }
        // screen.value is the name that is used for loading, logging and analytics.
        fragment.viewLifecycleOwner.lifecycleScope.launch { loadBanner(screen.value, banner) }
        return banner
    }

    /**
     * This is called from the detach listeners and after a failed load. A layout that does not
     * hold the slot leaves the state as it is, so calling this again for the same layout does not
     * change the state.
     */
    private fun destroyBanner(name: String, layout: IronSourceBannerLayout) {
        (layout.parent as ViewGroup?)?.removeView(layout)
        IronSource.destroyBanner(layout)
        Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.INFO)) it.log(LogLevel.INFO, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("on banner destroyed " + name + " " + layout)) }
        // update retries its lambda whenever the state changes at the same moment, so these log
        // lines can appear more than once. Going back to IdleState wakes up any loadBanner that is
        // suspended in first.
        state.update {
            if (it.isCurrentBanner(layout)) {
                Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("The destroyed banner was loading initiator " + name + " " + layout)) }
                BannerState.IdleState
            } else {
                Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("The destroyed banner didn't initiate any loading " + name + " " + layout + " ")) }
                it
            }
        }
    }

    // Only one banner loads at a time: wait until no other banner holds the loading state.
    private suspend fun loadBanner(name: String, layout: IronSourceBannerLayout) {
        // IdleState is an object, so this waits until no layout holds the slot.
        state.first { it == BannerState.IdleState }
        Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("Received idle state " + name + " " + layout)) }
        // The layout may have been destroyed while it waited, for example by a detach, and then it
        // never claims the slot.
        if (layout.isDestroyed) {
            Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("The layout already destroyed, skipping " + name + " " + layout)) }
            return
        } else {
            // Only IdleState moves to LoadingState. If another coroutine claimed the slot after
            // first returned, its claim is kept.
            state.update { state ->
                when (state) {
                    BannerState.IdleState -> BannerState.LoadingState(layout)
                    is BannerState.LoadingState -> state
                }
            }
            // Example: layouts A and B both see IdleState, and A's update runs first. B then finds
            // LoadingState(A), calls itself again and suspends in first until A is destroyed.
            if (!state.value.isCurrentBanner(layout)) {
                Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.WARN)) it.log(LogLevel.WARN, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("Another banner took control " + state.value + ". Retrying")) }
                return loadBanner(name, layout)
            } else {
                dispatcher.load<Result<Unit>>(
                    adLoad("ads_ironsource") {
                        // name goes through AnalyticsStringData.checkLength before it becomes the
                        // ad unit attribute.
                        attribute(AdUnitParams.forAdUnitName(AnalyticsStringData.checkLength(name)))

                        Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.INFO)) it.log(LogLevel.INFO, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("starting loading banner layout " + name)) }
                        val loadResult = repository.loadBanner(name, layout)
                        // The result is recorded on the tracked load, and failures are described
                        // with IronSourceErrorMapper.
                        complete(loadResult) { AnalyticsStringData(IronSourceErrorMapper.describeError(it)) }
                        loadResult.exceptionOrNull()?.let { error ->
                            Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.ERROR)) it.log(LogLevel.ERROR, LogTagFactory.invoke(LogTags.tagOf(this)), LogTags.withError({ "IronSource banner ad loading error for $name" }, error).invoke(it.context)) }
                            // On failure the layout is destroyed. It holds the slot, so the next
                            // waiting banner can start loading.
                            destroyBanner(name, layout)
                        }
                        if (loadResult.isSuccess) {
                            Logger.LoggerFactory.current().let { if (it.isEnabled(LogLevel.DEBUG)) it.log(LogLevel.DEBUG, LogTagFactory.invoke(LogTags.tagOf(this)), LogMessage.LogEventMessage("IronSource ad load completed for " + name + " with " + loadResult.getOrNull() + " result")) }
                        }
                        // The Result becomes the value of the block, which matches
                        // load<Result<Unit>>.
                        loadResult
                    }
                )
            }
        }
    }

    /**
     * Returns true only when the state is LoadingState and its banner equals this layout under ==.
     */
    private fun BannerState.isCurrentBanner(banner: IronSourceBannerLayout) =
        this is BannerState.LoadingState && this.banner == banner
}
