/*
 * Inflates a native ad layout, binds the ad's assets and theme colours, and puts it into the
 * caller's view group. Both render methods pick a layout from adStyle and call populateViews.
 * loadImageThenRender then attaches the view at once or waits for the first image to load through
 * Coil, attaching in the callback. Style 12 in renderCompact skips the media view and the image
 * wait.
 */
package ads.nativeview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import androidx.core.graphics.drawable.toBitmap
import com.free.vpn.R
import logging.logDebug

object NativeAdRenderer {

    /**
     * adView is attached at once when the first image already has a drawable or has no uri, which
     * includes an empty images list. Otherwise it is attached from the image callbacks, after the
     * image request has been queued.
     */
    private fun loadImageThenRender(
        adView: NativeAdView,
        unifiedNativeAd: NativeAd,
        adOpacity: Double,
        viewGroup: ViewGroup,
    ) {
        val firstImage = unifiedNativeAd.images.firstOrNull()
        val imageUrl = firstImage?.uri
        if (firstImage?.drawable != null || imageUrl == null) {
            logDebug { "unified ad item does not have image to load" }
            return addViewToGroup(adView, unifiedNativeAd, adOpacity, viewGroup, imageBitmap = null)
        }
        // Success and error both attach the ad view, so a failed image load still shows the ad.
        val imageTarget: Target = object : Target {
            override fun onSuccess(result: Drawable) {
                val bitmap = result.toBitmap()
                addViewToGroup(adView, unifiedNativeAd, adOpacity, viewGroup, bitmap)
            }

            override fun onError(errorDrawable: Drawable?) {
                addViewToGroup(adView, unifiedNativeAd, adOpacity, viewGroup, imageBitmap = null)
            }

            override fun onStart(placeholder: Drawable?) {}
        }
        val req = ImageRequest.Builder(viewGroup.context)
            .data(imageUrl)
            .crossfade(true)
            .target(imageTarget)
            .build()

        Coil.imageLoader(viewGroup.context).enqueue(req)
        // Storing the target in the tag keeps it referenced from the view group until the tag is
        // replaced by a later call.
        viewGroup.tag = imageTarget
    }

    private fun populateViews(unifiedNativeAd: NativeAd, adView: NativeAdView, adTheme: AdTheme, adStyle: Int) {
        // For every style except 12, the inflated layout must contain R.id.ad_media, because the
        // lookup is used without a null check.
        if (adStyle != 12) {
            val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
            mediaView.visibility = View.VISIBLE
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            adView.mediaView = mediaView
        }
        // All asset views are assigned before setNativeAd is called at the end; the safe casts
        // below skip a missing headline, body or advertiser view.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_icon)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        val adTitleTextView = adView.advertiserView as? TextView
        adTitleTextView?.setTextColor(ContextCompat.getColor(adView.context, adTheme.primaryColor))

        val headlineTextView = adView.headlineView as? TextView
        headlineTextView?.setTextColor(ContextCompat.getColor(adView.context, adTheme.primaryColor))
        headlineTextView?.text = unifiedNativeAd.headline

        val bodyTextView = adView.bodyView as? TextView
        bodyTextView?.setTextColor(ContextCompat.getColor(adView.context, adTheme.secondaryColor))
        bodyTextView?.text = unifiedNativeAd.body

        (adView.callToActionView as? TextView)?.text = unifiedNativeAd.callToAction

        // This cast is not a safe cast: an icon view that is not an ImageView throws, while a
        // missing one is skipped.
        val iconImageView = adView.iconView as ImageView?
        val adIcon = unifiedNativeAd.icon
        // With an icon, the advertiser text is hidden; without one, the advertiser name is shown
        // in its place.
        if (adIcon != null) {
            iconImageView?.visibility = View.VISIBLE
            adTitleTextView?.visibility = View.GONE
            iconImageView?.setImageDrawable(adIcon.drawable)
        } else {
            iconImageView?.visibility = View.GONE
            adTitleTextView?.visibility = View.VISIBLE
            adTitleTextView?.text = unifiedNativeAd.advertiser
        }
        adView.setNativeAd(unifiedNativeAd)
    }

    private fun addViewToGroup(
        adView: NativeAdView,
        unifiedNativeAd: NativeAd,
        adOpacity: Double,
        viewGroup: ViewGroup,
        imageBitmap: Bitmap?,
    ) {

        // Clearing first means a repeated call replaces the ad rather than stacking a second copy.
        viewGroup.removeAllViews()
        viewGroup.addView(adView)
    }

    fun renderWithListener(
        unifiedNativeAd: NativeAd,
        adStyle: Int,
        adTheme: AdTheme,
        viewGroup: ViewGroup,
        closeCallback: View.OnClickListener? = null,
    ) {
        viewGroup.removeAllViews()
        // Styles 1 to 3 have their own layouts; any other value uses the default.
        val layout = when (adStyle) {
            1 -> R.layout.native_ad_style_1
            2 -> R.layout.native_ad_style_2
            3 -> R.layout.native_ad_style_3
            else -> R.layout.native_ad_style_default
        }
        // Inflating without attaching uses viewGroup only for layout parameters; the view is added
        // later by loadImageThenRender.
        val adView = LayoutInflater.from(viewGroup.context).inflate(layout, viewGroup, false) as NativeAdView
        populateViews(unifiedNativeAd, adView, adTheme, adStyle)
        if (closeCallback != null) {
            // The listener is attached only when the layout has an ad_close view; otherwise the
            // callback is ignored.
            val closeButton = adView.findViewById<View>(R.id.ad_close)
            closeButton?.setOnClickListener(closeCallback)
        }
        val opacity = 0.45
        loadImageThenRender(adView, unifiedNativeAd, opacity, viewGroup)
    }

    fun renderCompact(
        unifiedNativeAd: NativeAd,
        adStyle: Int,
        adTheme: AdTheme,
        viewGroup: ViewGroup,
    ) {

        val inflatedLayout = when (adStyle) {
            11 -> R.layout.native_ad_compact_11
            12 -> R.layout.native_ad_compact_12
            else -> R.layout.native_ad_compact_default
        }
        val adView = LayoutInflater.from(viewGroup.context).inflate(inflatedLayout, viewGroup, false) as NativeAdView
        populateViews(unifiedNativeAd, adView, adTheme, adStyle)
        // Style 12 attaches at once; other styles may defer attaching until the image request
        // finishes.
        if (adStyle != 12) {
            val opacity = 0.35
            loadImageThenRender(adView, unifiedNativeAd, opacity, viewGroup)
        } else {
            viewGroup.removeAllViews()
            viewGroup.addView(adView)
        }
    }
}
