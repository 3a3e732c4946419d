/*
 * Shows video in a media3 PlayerView backed by an ExoPlayer that each instance creates when it is
 * constructed. setup() loads a URL into that player, sets volume, repeat and resize mode, attaches
 * it to the view, and keeps the controller hidden. play(), pause() and release() hand straight off
 * to the same player, and release() should come last. onMeasure() clamps the incoming measure
 * specs to the stored min and max sizes, and a bound of zero turns its clamp off.
 */
package io.fenteno.player

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import io.fenteno.views.presentation.interfaces.PLYPlayerInterface

class PLYPlayerView(context: Context) : PlayerView(context), PLYPlayerInterface {

    private var componentMinHeight = 0
    private var componentMaxHeight = 0

    private var componentMinWidth = 0
    private var componentMaxWidth = 0

    /**
     * The bandwidth meter is handed to the ExoPlayer builder, so the player estimates bandwidth
     * with this instance.
     */
    private var bandwidthMeter: DefaultBandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
    private var exoPlayer: ExoPlayer = ExoPlayer.Builder(context).setBandwidthMeter(bandwidthMeter).build()

    // Hides the controller whenever it becomes visible
    private val controllerVisibilityListener = PlayerView.ControllerVisibilityListener { visibility ->
        if (visibility == View.VISIBLE) {
            hideController()
        }
    }

    /**
     * Clears the listener that setup() registered before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        // Unregister the controller visibility listener
        this.setControllerVisibilityListener(null as PlayerView.ControllerVisibilityListener?)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(_widthMeasureSpec: Int, _heightMeasureSpec: Int) {
        // apply max and min size
        var widthMeasureSpec = _widthMeasureSpec
        var heightMeasureSpec = _heightMeasureSpec
        // Max is applied before min, so min wins when they conflict: with size 500, max 300 and
        // min 400, the spec becomes 300 and then 400, keeping the original mode.
        if (componentMaxWidth > 0 && componentMaxWidth < MeasureSpec.getSize(widthMeasureSpec)) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(componentMaxWidth, widthMode)
        }
        if (componentMinWidth > 0 && componentMinWidth > MeasureSpec.getSize(widthMeasureSpec)) {
            val widthMode = MeasureSpec.getMode(_widthMeasureSpec)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(componentMinWidth, widthMode)
        }
        if (componentMaxHeight > 0 && componentMaxHeight < MeasureSpec.getSize(heightMeasureSpec)) {
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(componentMaxHeight, heightMode)
        }
        if (componentMinHeight > 0 && componentMinHeight > MeasureSpec.getSize(heightMeasureSpec)) {
            val heightMode = MeasureSpec.getMode(_heightMeasureSpec)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(componentMinHeight, heightMode)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun pause() {
        exoPlayer.pause()
    }

    override fun play() {
        exoPlayer.play()
    }

    override fun release() {
        exoPlayer.release()
    }

    /**
     * Since playWhenReady is true, playback starts as soon as prepare() completes, with no call to
     * play() needed.
     */
    override fun setup(url: String, contentMode: String, isMuted: Boolean, repeat: Boolean) {
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        exoPlayer.apply {
            setMediaItem(mediaItem)
            playWhenReady = true
            volume = if (isMuted) 0F else 1F
            repeatMode = if (repeat) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            prepare()
        }

        // Any contentMode other than "fit", including "fill", falls back to RESIZE_MODE_ZOOM.
        resizeMode = when (contentMode) {
            "fill" -> {
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
            "fit" -> {
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
            else -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }

        player = exoPlayer
        // hide controller
        useController = false
        controllerAutoShow = false
        // The 1 ms timeout and the visibility listener hide the controller again if something
        // still makes it appear.
        controllerShowTimeoutMs = 1

        // 注册监听器
        this.setControllerVisibilityListener(controllerVisibilityListener)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
