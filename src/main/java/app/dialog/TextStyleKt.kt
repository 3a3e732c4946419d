/*
 * Builds an AppCompatTextView from a Text model. Content comes from TextBinder; when that content
 * carries clickable spans, link navigation is enabled and each link click is reported as an
 * analytics event. The style reference is collected as a lifecycle-bound flow, so the text
 * appearance is re-applied on every emitted reference, resolved by resource name. Decoration paint
 * flags, all-caps, alignment (adjusted to layout direction) and text/link colour are applied once
 * when the view is created.
 */
package app.dialog

import views.ViewSetup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import analytics3.AnalyticsEvents
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.dynamiccontent.entity.Text
import app.events5.dispatch
import app.lifecycle.collect.LifecycleCollector
import app.messages3.OnLogAnalyticsEventMsg
import dynamic.context.DynamicContext
import dynamic.context.selectLayoutValue
import links.LinkBinder
import text.style.ColorStyle
import text.style.StyleRef
import text.style.TextAlign
import text.style.TextDecoration
import text.style.TextDrawStyle
import text.style.VisualTransformation
import textbind.TextBinder
import ui.colorfilter.ColorResolver

/**
 * Resolves [styleBinding] to a style resource and passes its id to [applyStyle].
 * An empty reference is ignored.
 */
fun applyStyle(
    styleBinding: StyleRef,
    context: DynamicContext,
    applyStyle: (Int) -> Unit
) {
    // The callback runs only for a non-empty reference, so callers cannot tell an empty reference
    // from one that was never applied.
    resolveStyleResource(context, styleBinding, applyStyle)
}

// Small helper to toggle a bit in a flags int
private fun withFlag(current: Int, enabled: Boolean, flag: Int): Int =
    if (enabled) current or flag else current and flag.inv()

private fun applyAlignment(
    context: DynamicContext,
    view: AppCompatTextView,
    align: TextAlign
) {
    // 1) Horizontal text alignment
    val textAlignment = when (align) {
        // selectLayoutValue picks by the context's layout direction, so under RTL Left maps to
        // VIEW_END, which is the physical left edge in a right-to-left layout.
        TextAlign.Left -> context.selectLayoutValue(ltr = View.TEXT_ALIGNMENT_VIEW_START, rtl = View.TEXT_ALIGNMENT_VIEW_END)

        TextAlign.Right -> context.selectLayoutValue(ltr = View.TEXT_ALIGNMENT_VIEW_END, rtl = View.TEXT_ALIGNMENT_VIEW_START)

        TextAlign.Center -> View.TEXT_ALIGNMENT_CENTER
        TextAlign.Justify -> {
            // 2) Justification
            view.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            View.TEXT_ALIGNMENT_INHERIT
        }

        TextAlign.Start -> View.TEXT_ALIGNMENT_VIEW_START

        TextAlign.End -> View.TEXT_ALIGNMENT_VIEW_END
    }
    view.setTextAlignment(textAlignment)
}

private fun applyPaintFlags(
    context: DynamicContext,
    view: AppCompatTextView,
    fontDetails: TextDecoration
) {
    // Starting from the current paintFlags keeps unrelated bits such as anti-aliasing intact.
    var flags = view.paintFlags

    // Underline
    flags = withFlag(
        flags,
        fontDetails == TextDecoration.Underline,
        Paint.UNDERLINE_TEXT_FLAG
    )

    // Line-through (strikethrough)
    flags = withFlag(
        flags,
        fontDetails == TextDecoration.LineThrough,
        Paint.STRIKE_THRU_TEXT_FLAG
    )

    view.paintFlags = flags
}

private fun applyLinkColor(
    context: DynamicContext,
    view: AppCompatTextView,
    textDrawStyle: TextDrawStyle
) {
    when (textDrawStyle) {
        is ColorStyle -> {
            // The colour may arrive through the resolver callback rather than at once; text and
            // link colour share the same list so links inside spans match the body text.
            ColorResolver.bindColor(context, textDrawStyle.color) { colorStateList ->
                view.setTextColor(colorStateList)
                view.setLinkTextColor(colorStateList)
            }
        }

        // Unspecified leaves the view's default text and link colours in place.
        TextDrawStyle.Unspecified -> {

        }
    }
}

private fun applyTextTransform(
    context: DynamicContext,
    view: AppCompatTextView,
    transform: VisualTransformation
) {
    when (transform) {
        // Only sets all-caps on; nothing here turns it off.
        VisualTransformation.TEXT_ALL_CAPS -> view.isAllCaps = true
    }
}

/**
 * Factory that creates & configures a TextView according to the Text model.
 */
fun createTextView(context: DynamicContext, model: Text): View {
    // The view is created with the Android context of the container's current view.
    return AppCompatTextView(context.container.view.context).apply {
        // 1) Apply the actual content
        TextBinder.bind(context, model.text) { text ->
            if (text is Spanned) {
                // Only ClickableSpan instances across the whole text are checked; other span types
                // do not enable link handling.
                val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
                if (spans.isNotEmpty()) {
                    // A TextView does not route touches to clickable spans without a movement
                    // method, so this is required for links to respond.
                    movementMethod = LinkMovementMethod.getInstance()
                    // Each link click hands its url to an analytics buttonClick event dispatched
                    // on the container's view model.
                    LinkBinder.bind(this) { url ->
                        context.container.viewModel.dispatch(
                            OnLogAnalyticsEventMsg(
                                    AnalyticsEvents.buttonClick(url)
                            )
                        )
                    }
                }
            }
            // Runs for every value the binder delivers, whether or not it contains spans.
            setText(text)
        }


        // 2) Apply the font (style) reference
        LifecycleCollector.collectFlow(context, context.observe(model.style.fontRef)) { fontRef ->
            applyStyle(fontRef, context) { resId ->
                TextViewCompat.setTextAppearance(this, resId)
            }
        }

        // 3) Apply detailed font attributes
        model.style.fontDetails.decoration?.also { fontDetails ->
            applyPaintFlags(context, this, fontDetails)
        }

        model.style.fontDetails.transformation?.also { transform ->
            applyTextTransform(context, this, transform)
        }

        // 4) Alignment
        model.style.paragraph.align?.also { hAlign ->
            applyAlignment(context, this, hAlign)
        }


        applyLinkColor(context, this, model.style.fontDetails.drawStyle)

        ViewSetup.prepare(this)

    }
}

/**
 * Resolves a StyleRef to a style resource ID by its name.
 */
private fun resolveStyleResource(
    context: DynamicContext,
    styleBinding: StyleRef,
    applyStyle: (Int) -> Unit
) {
    if (styleBinding != StyleRef.Empty) {
        // Looks the name up among style resources of the app's own package; getIdentifier returns
        // 0 when nothing matches.
        val id = context.container.view.resources.getIdentifier(styleBinding.id, "style", context.container.view.context.packageName)
        // A missing style fails with IllegalArgumentException instead of being skipped silently.
        require(id != 0) { "Can't find style resource with id `${styleBinding.id}`" }

        return applyStyle(id)
    }
}
