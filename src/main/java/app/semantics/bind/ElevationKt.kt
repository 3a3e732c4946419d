/*
 * Binds a graphics-layer modifier onto the container's root view. Clipping and the outline shape
 * are set once. Shadow colours, alpha and shadow elevation follow flows that are collected through
 * the context. Alpha and elevation values go through animateProperty, which borrows the timing of
 * the parent's LayoutTransition when there is one and otherwise sets the value at once.
 */
package app.semantics.bind

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.os.Build
import android.util.Property
import android.view.View
import android.view.ViewGroup
import app.layer.LayerHandle
import app.lifecycle.collect.collectFlow
import app.mapping3.mapLayout
import app.result.PercentFloat
import app.result.mapLoadable
import app.units.dimension
import dynamic.context.DynamicContext
import graphics.Color2
import modifier.GraphicsLayerModifier
import ui.colorfilter.resolveColor

fun applyOutlineStyle(context: DynamicContext, modifier: GraphicsLayerModifier) {
    val view = context.container.view.rootView

    view.clipToOutline = modifier.clip

    view.outlineProvider = LayerOutlineProvider(
        LayerHandle(mapLayout(context, modifier.shape))
    )

    // outlineAmbientShadowColor and outlineSpotShadowColor exist only from API 28, so older
    // devices keep their default shadow colours.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Unset becomes null through takeIf, so no flow is resolved or collected; a null result
        // from resolveColor also skips collection.
        val ambientColor = modifier.ambientShadowColor.takeIf { it != Color2.Unset }
        ambientColor?.let { context.resolveColor(it) }?.let { colorFlow ->
            context.collectFlow(colorFlow) {
                view.outlineAmbientShadowColor = it.defaultColor
            }
        }

        val spotColor = modifier.spotShadowColor.takeIf { it != Color2.Unset }
        spotColor?.let { context.resolveColor(it) }?.let { colorFlow ->
            context.collectFlow(colorFlow) {
                view.outlineSpotShadowColor = it.defaultColor
            }
        }
    }

    val rootView = context.container.view.rootView
    context.collectFlow(
        context.resolve(modifier.alpha)
            .mapLoadable(PercentFloat::value)
    ) { rootView.updateAlpha(it) }

    context.collectFlow(
        context.resolve(modifier.shadowElevation)
            .mapLoadable { context.resourceContext.dimension(it).value }
    ) { rootView.updateElevation(it) }
}

private fun View.updateAlpha(newValue: Float) {
    animateProperty(newValue, View.ALPHA)
}

private fun View.updateElevation(newValue: Float) {
    animateProperty(newValue, ELEVATION)
}

private fun View.animateProperty(newValue: Float, property: Property<View, Float>) {
    // A null parent, or a parent without a LayoutTransition, leads to the direct set below.
    val layoutTransition = (parent as ViewGroup?)?.layoutTransition

    if (layoutTransition == null) {
        property.set(this, newValue)
        return
    }

    // A falling value borrows the DISAPPEARING animator and a rising or equal one the APPEARING
    // animator; e.g. alpha 1.0 to 0.3 uses DISAPPEARING. Only its duration and interpolator are
    // copied.
    val animator = (if (newValue < property.get(this))
        layoutTransition.getAnimator(LayoutTransition.DISAPPEARING)
    else layoutTransition.getAnimator(LayoutTransition.APPEARING))


    val animation = ObjectAnimator.ofFloat(
        this,
        property,
        property.get(this),
        newValue
    )
    animation.duration = animator.duration
    animation.interpolator = animator.interpolator
    // autoCancel stops a still-running animator on the same view and property when this one
    // starts, so rapid updates don't overlap.
    animation.autoCancel = true
    animation.start()
}

/**
 * Wraps View.elevation as a Property so it can be animated by ObjectAnimator in the same way as
 * View.ALPHA.
 */
private val ELEVATION = object : Property<View, Float>(Float::class.java, "elevation") {
    override fun get(obj: View): Float {
        return obj.elevation
    }

    override fun set(obj: View, value: Float) {
        obj.elevation = value
    }
}
