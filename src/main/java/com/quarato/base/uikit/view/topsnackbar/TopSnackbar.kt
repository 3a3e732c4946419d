/*
 * Top snackbar view: inflates its layout into itself, binds the card, icon and text views, and
 * applies XML attributes for elevation, icon, title, default title and subtitle. Inflation and
 * attribute reading happen only when an AttributeSet is given; the chainable setters then change
 * the same views at runtime. onSlideChangeListener is not used here; TopSnackbarBehavior calls it
 * around its slide animations.
 */
package com.quarato.base.uikit.view.topsnackbar

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import lh.Layout
import lh.Styleable
import nh.TopSnackbarBinding

/**
 * [TopSnackbar]  is a custom view which inherits from [FrameLayout].
 */

class TopSnackbar(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Set only in inflateLayout when attrs is non-null; otherwise every view getter below throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TopSnackbarBinding
    /**
     * Called back by TopSnackbarBehavior's show and hide animations; null means no callbacks.
     */
    var onSlideChangeListener: OnSlideChangeListener? = null

    val cardView: CardView
        get() = binding.cardView

    val content: RelativeLayout
        get() = binding.content

    val iconImageView: AppCompatImageView
        get() = binding.icon

    val subTitleTextView: AppCompatTextView
        get() = binding.subtitle

    val defaultTitleTextView: AppCompatTextView
        get() = binding.defaultTitle

    val titleTextView: AppCompatTextView
        get() = binding.title

    init {
        inflateLayout(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        // Reads only the TopSnackbar styleable, with no default style attribute or resource.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            Styleable.TopSnackbar,
            0,
            0
        )

        // Any exception is swallowed, so recycle below still runs, but a failure in one applier
        // skips the ones after it.
        runCatching {
            applyElevationAttr(typedArray)
            applyIconAttr(typedArray)
            applyTitleAttr(typedArray)
            applyDefaultTitleAttr(typedArray)
            applySubtitleAttr(typedArray)
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        typedArray.recycle()
    }

    private fun applyElevationAttr(typedArray: TypedArray) {
        // Missing elevation gives 0f, so the card ends up with no elevation.
        setCardElevationPx(typedArray.getDimension(Styleable.elevation, 0f))
    }

    /**
     * A resource reference takes priority; otherwise the raw string is used, and an absent string
     * becomes empty text. If the attribute is missing, the view keeps its layout text.
     */
    private fun applyDefaultTitleAttr(typedArray: TypedArray) {
        if (typedArray.hasValue((Styleable.defaultTitle))) {
            val resId = typedArray.getResourceId(Styleable.defaultTitle, 0)
            if (resId != 0) {
                setDefaultTitleResId(resId)
            } else {
                defaultTitleTextView.text = typedArray.getString(Styleable.defaultTitle) ?: ""
            }
        }
    }

    private fun applyIconAttr(typedArray: TypedArray) {
        // A missing icon gives resource id 0, which leaves the image view empty.
        setIconResId(typedArray.getResourceId(Styleable.icon, 0))
    }

    /**
     * Same order as the title: resource id first, then literal text, then empty.
     */
    private fun applySubtitleAttr(typedArray: TypedArray) {
        if (typedArray.hasValue((Styleable.subtitle))) {
            val resourceId = typedArray.getResourceId(Styleable.subtitle, 0)
            if (resourceId != 0) {
                setSubtitleResId(resourceId)
            } else {
                setSubtitleText(typedArray.getString(Styleable.subtitle) ?: "")
            }
        }
    }

    private fun applyTitleAttr(typedArray: TypedArray) {
        if (typedArray.hasValue((Styleable.title))) {
            val resourceId = typedArray.getResourceId(Styleable.title, 0)
            if (resourceId != 0) {
                setTitleResId(resourceId)
            } else {
                setTitleText(typedArray.getString(Styleable.title) ?: "")
            }
        }
    }

    private fun inflateLayout(context: Context, attrs: AttributeSet?) {
        // Without attrs nothing is inflated and binding stays uninitialized.
        if (attrs == null) return

        val view = LayoutInflater.from(context)
            .inflate(Layout.topSnackbar, this, true)

        // Binding the inflated root gives typed access to the card, content, icon and text views.
        binding = TopSnackbarBinding.bind(view)

        initAttributes(context, attrs)
    }

    /**
     * Each setter returns this through apply, so calls can be chained.
     */
    fun setCardBackground(@DrawableRes backgroundColor: Int) = apply {
        cardView.setBackgroundResource(backgroundColor)
    }

    fun setCardElevationPx(cardElevationPx: Float) = apply {
        cardView.cardElevation = cardElevationPx
    }

    fun setDefaultTitleResId(@StringRes resId: Int) = apply {
        defaultTitleTextView.setText(resId)
    }

    fun setIconResId(@DrawableRes iconResId: Int) = apply {
        iconImageView.setImageResource(iconResId)
    }

    fun setSubtitleResId(@StringRes subtitleResId: Int) = apply {
        subTitleTextView.setText(subtitleResId)
    }

    fun setSubtitleText(content: String) = apply {
        subTitleTextView.text = content
    }

    fun setTitleResId(@StringRes titleResId: Int) = apply {
        titleTextView.setText(titleResId)
    }

    fun setTitleText(content: String) = apply {
        titleTextView.text = content
    }

    /**
     * The int passed to each callback is the snackbar's height at the time of the call.
     */
    interface OnSlideChangeListener {
        fun onShowAnimationStart(view: View, onScreenHeight: Int)
        fun onShowEnd(view: View, onScreenHeight: Int)
        fun onShowStart(view: View, height: Int)
        fun onHideAnimationStart(view: View, onScreenHeight: Int)
        fun onHideEnd(view: View, onScreenHeight: Int)
        fun onHideStart(view: View, height: Int)
    }
}
