package app.dynamiccontent.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Space
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dynamiccontent.entity.Box
import app.dynamiccontent.entity.ChainElement
import app.dynamiccontent.entity.CircularProgressIndicator
import app.dynamiccontent.entity.ConstraintLayout
import app.dynamiccontent.entity.Element
import app.dynamiccontent.entity.Image
import app.dynamiccontent.entity.Include
import app.dynamiccontent.entity.Spacer
import app.dynamiccontent.entity.ModifiedElement
import app.dynamiccontent.entity.Text
import app.painter.ShapePainter
import app.painter.SolidColor
import app.result.Status
import app.result.Reducer
import app.result.ResultHelpers
import app.registration.RegistrationModule
import app.transform.Transformer
import dynamic.content.contentFactoryKey
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.parameter.parametersOf
import app.units.DimensionValue
import app.units.Dp
import app.units.Px
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.Paint
import android.graphics.Outline
import android.view.ViewOutlineProvider
import android.text.Layout
import androidx.core.widget.TextViewCompat
import text.style.ColorStyle
import text.style.StyleRef
import text.style.TextAlign
import text.style.TextDecoration
import text.style.TextStyle
import text.style.VisualTransformation
import app.shape.AbsoluteCornerSize
import app.shape.CornerBasedShape
import app.shape.PercentCornerSize
import app.shape.RectangleShape
import app.shape.Shape
import modifier.BorderModifier
import modifier.ScrollingLayoutModifier
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import modifier.SemanticsModifier
import semantics.ContentDescriptionSemantics
import semantics.TextSemantics
import androidx.appcompat.widget.TooltipCompat
import modifier.InsetsPaddingModifier
import expression.ExpressionEvaluator
import view.util.ViewUtils
import modifier.Direction
import modifier.WrapContentModifier
import modifier.BackgroundModifier
import modifier.GraphicsLayerModifier
import modifier.PaddingModifier
import modifier.SizeModifier
import kotlin.math.roundToInt
import app.dynamiccontent2.DynamicContentScreen
import app.layout.ContentScale
import app.painter.AsyncPainter
import app.painter.Painter
import app.painter.SvgPainter
import com.caverock.androidsvg.SVG
import graphics.LightingColorFilter2
import graphics.TintColorFilter
import modifier.FlatCombinedModifier
import modifier.Modifier
import modifier.PainterModifier
import app.remoteconfig2.StateResult
import app.textdata.Handler2
import app.textdata.TextData
import app.textdata.HtmlTextData
import app.textdata.UriSafeTextData
import app.textdata.ValueTextData
import app.textdata.toFlow
import kotlinx.coroutines.flow.flatMapLatest
import app.textdata.collectText
import app.textdata.toText
import app.result.Loadable
import text.EncodedUriMapper
import text.LinkStyleMapper
import graphics.Color2
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import uri.Uri
import values.StringValue
import androidx.constraintlayout.widget.ConstraintLayout as ConstraintLayoutView
import androidx.constraintlayout.widget.Barrier as BarrierView
import app.dynamiccontent.entity.Barrier
import app.constraint.RefIdMap
import app.constraint2.BaselineAnchor
import app.constraint2.ConstraintFactory
import app.constraint2.ConstraintRef
import app.constraint2.ConstraintSpec
import app.constraint2.Dimension
import app.constraint2.HorizontalAnchor
import app.constraint2.HorizontalSide
import app.constraint2.AbsoluteSide
import app.constraint2.SingleAnchorLink
import app.constraint2.TwoHorizontalAnchorsLink
import app.constraint2.TwoVerticalAbsoluteAnchorsLink
import app.constraint2.TwoVerticalAnchorsLink
import app.constraint2.VerticalAbsoluteAnchor
import app.constraint2.VerticalAnchor
import app.constraint2.VerticalSide
import app.constraint2.Visibility
import modifier.ConstrainAsModifier
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.callbacks3.ValueProvider
import app.dynamic.Requester
import app.events5.currentState
import app.messages3.OnScreenCreatedMsg
import app.ui.lifecycle.bindLifecycle
import android.os.Build
import android.view.Window
import androidx.core.view.WindowCompat
import app.listener.ChangeListener
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import lifecycle.binding.bind
import lifecycle.binding.findRouter
import logging.logError
import semantics.ConsentStatusProvider
import semantics.MsgFactory
import semantics.OnClick

/**
 * Shows one dynamic content: the document that the remote config's dynamic content maps
 * (`dynamic_content_*`, content id -> content) hold for the screen's content id, drawn as views.
 * Its place is the container that AppNavigator's ShowFragmentAction adds it to.
 */
class DynamicContentFragment : Fragment() {

    private val screen: DynamicContentScreen
        get() = DynamicContentScreen(Uri.parse(requireArguments().getString(ARG_CONTENT)!!))

    private val viewModel: DynamicContentViewModel by viewModels {
        viewModelFactory { initializer { DynamicContentViewModel(ContentRequester, getKoin().get(), getKoin().get()) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = view as ViewGroup
        // the screen's commands navigate with its router while its view is there, and colour its window's bars while resumed
        bind(viewModel.navigation, viewLifecycleOwner) { findRouter() }
        bindLifecycle(viewModel.systemBars, viewLifecycleOwner) { SystemBars(requireActivity().window, ::bindColor) }
        // the screen's content, once its command has loaded it (LoadDynamicContentCmd)
        viewModel.dispatch(OnScreenCreatedMsg(screen))
        viewLifecycleOwner.lifecycleScope.launch {
            val element = viewModel.currentState().map { it.config }.filterNotNull().first()
            root.removeAllViews()
            root.addView(buildView(element, root))
        }
    }

    /**
     * The content of an include: what a registered dynamic content map gives for [link] in the remote config's values
     * that hold the screen's content. None there, the include is left out with an error logged, as the remote config's
     * decoders leave out a value they can't have.
     */
    private suspend fun includedContentOf(link: Uri): Element? {
        val values = getKoin().get<StateResult>()().first { contentIn(it, screen.content) != null }
        return contentIn(values, link) ?: null.also { logError(this) { "Dynamic content $link is not available" } }
    }

    /** One view for [element] (in the form of app.dialog's buildView), with its children. */
    private suspend fun buildView(element: Element, parent: ViewGroup): View {
        val context = parent.context
        val view = when (element) {
            is Text -> TextView(context).apply {
                bindText(this, element.text)
                // links in HTML texts open on a tap
                movementMethod = LinkMovementMethod.getInstance()
                applyStyle(this, element.style)
            }
            is Box -> FrameLayout(context)
            is ConstraintLayout -> ConstraintLayoutView(context)
            is CircularProgressIndicator -> ProgressBar(context).apply {
                bindColor(this, element.color) { indeterminateTintList = it }
                bindColor(this, element.backgroundColor) { progressBackgroundTintList = it }
            }
            is Spacer -> Space(context)
            is Image -> ImageView(context).apply { painterOf(element.modifier)?.let { draw(this, it) } }
            // the content that the include links to, drawn in its place
            is Include -> includedContentOf(Uri.parse(textHandler.toText(element.link)))?.let { return buildView(it, parent) } ?: Space(context)
            // a constraint layout's barrier on one side of the views it names (given before it), as app.dialog's BarrierFactory adds it
            is Barrier -> BarrierView(context).apply {
                id = idOf(element.ref)
                type = when (element.type) {
                    Barrier.Type.Top -> BarrierView.TOP
                    Barrier.Type.Bottom -> BarrierView.BOTTOM
                    Barrier.Type.Start -> BarrierView.START
                    Barrier.Type.End -> BarrierView.END
                    Barrier.Type.AbsoluteLeft -> BarrierView.LEFT
                    Barrier.Type.AbsoluteRight -> BarrierView.RIGHT
                }
                referencedIds = element.elements.map { ref ->
                    idOf(ref).also { check(parent.findViewById<View>(it) != null) { "Can't find view with id ${ref.refId}" } }
                }.toIntArray()
                margin = pixelsOf(parent, element.margin) ?: 0
            }
            // elements with no view of their own here (chains, effects, ...)
            else -> Space(context)
        }
        if (element is ChainElement) {
            val group = view as ViewGroup
            element.elements.forEach { group.addView(buildView(it, group)) }
        }
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        (element as? ModifiedElement)?.let { applyModifier(view, it.modifier) }
        // a scrolling element: its view inside a scroll view, which takes its place and size
        val scroll = (element as? ModifiedElement)?.let { scrollOf(it.modifier) } ?: return view
        val scrollView = if (scroll.isVertical) ScrollView(context) else HorizontalScrollView(context)
        scrollView.layoutParams = view.layoutParams
        scrollView.id = view.id
        view.id = View.NO_ID
        view.layoutParams = if (scroll.isVertical) {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        scrollView.addView(view)
        return scrollView
    }

    /** The scrolling that an element's modifier asks for, if any. */
    private fun scrollOf(modifier: Modifier): ScrollingLayoutModifier? = when (modifier) {
        is ScrollingLayoutModifier -> modifier
        is FlatCombinedModifier -> modifier.items.firstNotNullOfOrNull { scrollOf(it) }
        else -> null
    }

    /**
     * The modifiers that the view takes here (as app.semantics.bind's binders apply them, in
     * order, a later background replacing an earlier one): size, wrapping, padding (its own and the
     * window insets'), background, border, alpha, elevation and clipping (to the shape's first
     * corner radius), content description, tooltip and click, a constraint layout child's place (constrainAs); scrolling
     * wraps the view (buildView); the others (the click's indication) wait for the view builder.
     */
    private suspend fun applyModifier(view: View, modifier: Modifier) {
        when (modifier) {
            is FlatCombinedModifier -> modifier.items.forEach { applyModifier(view, it) }
            // what accessibility services read, and the tooltip
            is SemanticsModifier -> modifier.configuration.forEach { semantics ->
                when (semantics) {
                    is ContentDescriptionSemantics -> view.contentDescription = textHandler.collectText(semantics.description)
                    is TextSemantics -> TooltipCompat.setTooltipText(view, textHandler.collectText(semantics.text))
                    // a click runs its action
                    is OnClick -> view.setOnClickListener { onClicked(semantics.accessibilityAction.action) }
                    else -> Unit
                }
            }
            is SizeModifier -> view.layoutParams = view.layoutParams.apply {
                pixelsOf(view, modifier.width)?.let { width = it }
                pixelsOf(view, modifier.height)?.let { height = it }
            }
            is WrapContentModifier -> view.layoutParams = view.layoutParams.apply {
                if (modifier.direction != Direction.Vertical) width = ViewGroup.LayoutParams.WRAP_CONTENT
                if (modifier.direction != Direction.Horizontal) height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            is PaddingModifier -> view.setPaddingRelative(
                pixelsOf(view, modifier.start) ?: 0,
                pixelsOf(view, modifier.top) ?: 0,
                pixelsOf(view, modifier.end) ?: 0,
                pixelsOf(view, modifier.bottom) ?: 0,
            )
            is BackgroundModifier -> drawableOf(view, modifier.painter)?.let { view.background = it }
            // the stroke of the border's shape, over the background given before it (kept inside it)
            is BorderModifier -> {
                val width = (modifier.width as? Status.Simple)?.let { pixelsOf(view, it.value) } ?: 0
                val stroke = shapeDrawable(view, modifier.shape).apply { setStroke(width, Color.TRANSPARENT) }
                (modifier.brush as? SolidColor)?.let { brush -> bindColor(view, brush.color) { stroke.setStroke(width, it) } }
                view.background = view.background?.let { LayerDrawable(arrayOf(it, stroke)) } ?: stroke
            }
            // the padding that the window's insets give, on top of the view's own
            is InsetsPaddingModifier -> ViewUtils.applyWindowInsets(view) { v, insets, initialPadding, _ ->
                val padding = ExpressionEvaluator.evaluate(insets, modifier.insets)
                v.setPadding(
                    initialPadding.left + padding.left,
                    initialPadding.top + padding.top,
                    initialPadding.right + padding.right,
                    initialPadding.bottom + padding.bottom,
                )
                insets
            }
            is GraphicsLayerModifier -> {
                (modifier.alpha as? Status.Simple)?.let { view.alpha = it.value }
                (modifier.shadowElevation as? Status.Simple)?.let { pixelsOf(view, it.value) }?.let { view.elevation = it.toFloat() }
                // the layer's shape casts the shadow and, when it clips, bounds the content
                view.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(v: View, outline: Outline) =
                        outline.setRoundRect(0, 0, v.width, v.height, cornerRadii(v, modifier.shape).first())
                }
                view.clipToOutline = modifier.clip
            }
            is ConstrainAsModifier -> applyConstrainAs(view, modifier)
            else -> Unit
        }
    }

    /** The view ids of a constraint layout's refs ("parent" is the layout itself), kept in the fragment's saved state. */
    private val refIds by lazy { RefIdMap(savedStateRegistry) }

    private fun idOf(ref: ConstraintRef): Int = refIds.getOrCreateId(ref.refId)

    /**
     * A constraint layout child's place, as app.semantics.bind's applyConstrainAs gives it: its id from its ref, its
     * size, each link (app.constraint's ConstraintApplier) and its visibility.
     */
    private fun applyConstrainAs(view: View, modifier: ConstrainAsModifier) {
        view.id = idOf(modifier.ref)
        val params = view.layoutParams as? ConstraintLayoutView.LayoutParams ?: ConstraintLayoutView.LayoutParams(view.layoutParams)
        applySize(view, modifier.width, { params.width = it }, { params.matchConstraintDefaultWidth = it })
        applySize(view, modifier.height, { params.height = it }, { params.matchConstraintDefaultHeight = it })
        modifier.links.forEach { applyLink(view, params, it) }
        view.layoutParams = params
        (modifier.visibility as? Status.Simple)?.value?.let {
            view.visibility = when (it) {
                Visibility.Visible -> View.VISIBLE
                Visibility.Invisible -> View.INVISIBLE
                Visibility.Gone -> View.GONE
            }
        }
    }

    private fun applySize(view: View, dimension: Dimension, setSize: (Int) -> Unit, setDefault: (Int) -> Unit) {
        when (dimension) {
            Dimension.DimensionWrap -> {
                setSize(ConstraintLayoutView.LayoutParams.MATCH_CONSTRAINT)
                setDefault(ConstraintLayoutView.LayoutParams.MATCH_CONSTRAINT_SPREAD)
            }
            Dimension.DimensionMatch -> setSize(ViewGroup.LayoutParams.MATCH_PARENT)
            Dimension.DimensionFixed -> {
                setSize(ConstraintLayoutView.LayoutParams.MATCH_CONSTRAINT)
                setDefault(ConstraintLayoutView.LayoutParams.MATCH_CONSTRAINT_WRAP)
            }
            is Dimension.DimensionValue -> pixelsOf(view, dimension.dimension)?.let(setSize)
            Dimension.DimensionDefault -> setSize(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * One link (as ConstraintApplier applies it): a side's constraint to its anchor's side with its margins, or a
     * two-anchor link as its two sides and its bias.
     */
    private fun applyLink(view: View, params: ConstraintLayoutView.LayoutParams, spec: ConstraintSpec) {
        when (spec) {
            is SingleAnchorLink<*, *> -> {
                val margin = pixelsOf(view, spec.margin) ?: 0
                val goneMargin = pixelsOf(view, spec.goneMargin) ?: 0
                val id = idOf(spec.anchor.ref)
                // an absolute side's margin is the start or end margin, as the layout direction gives it
                val ltr = view.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR
                when (val anchor = spec.anchor) {
                    is HorizontalAnchor -> if (spec.side == HorizontalSide.Top) {
                        params.topMargin = margin
                        params.goneTopMargin = goneMargin
                        if (anchor.side == HorizontalSide.Top) params.topToTop = id else params.topToBottom = id
                    } else {
                        params.bottomMargin = margin
                        params.goneBottomMargin = goneMargin
                        if (anchor.side == HorizontalSide.Top) params.bottomToTop = id else params.bottomToBottom = id
                    }
                    is VerticalAnchor -> if (spec.side == VerticalSide.Start) {
                        params.marginStart = margin
                        params.goneStartMargin = goneMargin
                        if (anchor.side == VerticalSide.Start) params.startToStart = id else params.startToEnd = id
                    } else {
                        params.marginEnd = margin
                        params.goneEndMargin = goneMargin
                        if (anchor.side == VerticalSide.Start) params.endToStart = id else params.endToEnd = id
                    }
                    is VerticalAbsoluteAnchor -> {
                        val left = spec.side == AbsoluteSide.AbsoluteLeft
                        if (left == ltr) {
                            params.marginStart = margin
                            params.goneStartMargin = goneMargin
                        } else {
                            params.marginEnd = margin
                            params.goneEndMargin = goneMargin
                        }
                        when {
                            left && anchor.side == AbsoluteSide.AbsoluteLeft -> params.leftToLeft = id
                            left -> params.leftToRight = id
                            anchor.side == AbsoluteSide.AbsoluteLeft -> params.rightToLeft = id
                            else -> params.rightToRight = id
                        }
                    }
                    is BaselineAnchor -> params.baselineToBaseline = id
                }
            }
            is TwoHorizontalAnchorsLink -> {
                applyLink(view, params, ConstraintFactory.create(HorizontalSide.top, spec.top, spec.topMargin, spec.topGoneMargin))
                applyLink(view, params, ConstraintFactory.create(HorizontalSide.bottom, spec.bottom, spec.bottomMargin, spec.bottomGoneMargin))
                params.verticalBias = spec.bias.value
            }
            is TwoVerticalAbsoluteAnchorsLink -> {
                applyLink(view, params, ConstraintFactory.create(AbsoluteSide.absoluteLeft, spec.absoluteLeft, spec.absoluteLeftMargin, spec.absoluteLeftGoneMargin))
                applyLink(view, params, ConstraintFactory.create(AbsoluteSide.absoluteRight, spec.absoluteRight, spec.absoluteRightMargin, spec.absoluteRightGoneMargin))
                params.horizontalBias = spec.bias.value
            }
            is TwoVerticalAnchorsLink -> {
                applyLink(view, params, ConstraintFactory.create(VerticalSide.start, spec.start, spec.startMargin, spec.startGoneMargin))
                applyLink(view, params, ConstraintFactory.create(VerticalSide.end, spec.end, spec.endMargin, spec.endGoneMargin))
                params.horizontalBias = spec.bias.value
            }
        }
    }

    /** A drawable of [shape]: a rectangle, its corners rounded as the shape says, again as the view's size changes. */
    private fun shapeDrawable(view: View, shape: Shape): GradientDrawable = GradientDrawable().apply {
        if (shape is CornerBasedShape) {
            cornerRadii = cornerRadii(view, shape).flatMap { listOf(it, it) }.toFloatArray()
            view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                cornerRadii = cornerRadii(v, shape).flatMap { listOf(it, it) }.toFloatArray()
            }
        }
    }

    /**
     * The radii of [shape]'s corners in pixels (top start, top end, bottom end, bottom start), as
     * app.mapping3's LayoutMapper gives them (Material's RelativeCornerSize): a fixed size, or a percent of the largest
     * radius, half the view's shorter side (100% rounds it whole).
     */
    private fun cornerRadii(view: View, shape: Shape): List<Float> = when (shape) {
        is CornerBasedShape -> listOf(shape.topStart, shape.topEnd, shape.bottomEnd, shape.bottomStart).map { corner ->
            when (corner) {
                is AbsoluteCornerSize -> (pixelsOf(view, corner.size) ?: 0).toFloat()
                is PercentCornerSize -> corner.percent.value / 100f * minOf(view.width, view.height) / 2
            }
        }
        RectangleShape -> listOf(0f, 0f, 0f, 0f)
    }

    /**
     * A text's style (as app.dialog's createTextView applies it): its style resource, decoration,
     * transformation, alignment and colour (links too).
     */
    private fun applyStyle(view: TextView, style: TextStyle) {
        (style.localStyle as? Status.Simple)?.value?.takeIf { it != StyleRef.Empty }?.let { ref ->
            val id = view.resources.getIdentifier(ref.id, "style", view.context.packageName)
            require(id != 0) { "Can't find style resource with id `${ref.id}`" }
            TextViewCompat.setTextAppearance(view, id)
        }
        style.spanStyle.textDecoration?.let { decoration ->
            val flags = view.paintFlags and (Paint.UNDERLINE_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG).inv()
            view.paintFlags = flags or when (decoration) {
                TextDecoration.Underline -> Paint.UNDERLINE_TEXT_FLAG
                TextDecoration.LineThrough -> Paint.STRIKE_THRU_TEXT_FLAG
                TextDecoration.None -> 0
            }
        }
        if (style.spanStyle.visualTransformation == VisualTransformation.TEXT_ALL_CAPS) view.isAllCaps = true
        style.paragraphStyle.textAlign?.let { align ->
            val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            view.textAlignment = when (align) {
                TextAlign.Left -> if (rtl) View.TEXT_ALIGNMENT_VIEW_END else View.TEXT_ALIGNMENT_VIEW_START
                TextAlign.Right -> if (rtl) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_VIEW_END
                TextAlign.Center -> View.TEXT_ALIGNMENT_CENTER
                TextAlign.Justify -> View.TEXT_ALIGNMENT_INHERIT.also { view.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD }
                TextAlign.Start -> View.TEXT_ALIGNMENT_VIEW_START
                TextAlign.End -> View.TEXT_ALIGNMENT_VIEW_END
            }
        }
        (style.spanStyle.textDrawStyle as? ColorStyle)?.let { drawStyle -> bindColor(view, drawStyle.color) { color ->
            view.setTextColor(color)
            view.setLinkTextColor(color)
        } }
    }

    /** A dimension in pixels: infinite fills the parent, unspecified (or a percentage) gives none. */
    private fun pixelsOf(view: View, dimension: DimensionValue): Int? = when {
        dimension.value.isNaN() -> null
        dimension.value == Float.POSITIVE_INFINITY -> ViewGroup.LayoutParams.MATCH_PARENT
        dimension is Dp -> (dimension.value * view.resources.displayMetrics.density).roundToInt()
        dimension is Px -> dimension.value.roundToInt()
        else -> null
    }

    /** The painter that an image's modifier carries (Image folds it into its modifier). */
    private fun painterOf(modifier: Modifier): PainterModifier? = when (modifier) {
        is PainterModifier -> modifier
        is FlatCombinedModifier -> modifier.items.firstNotNullOfOrNull { painterOf(it) }
        else -> null
    }

    /** An image drawn with its painter, scale and colour filter (as app.drawable's PainterDrawables draws it). */
    private fun draw(view: ImageView, painter: PainterModifier) {
        drawableOf(view, painter.painter)?.let {
            // a picture is drawn by software
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            view.setImageDrawable(it)
        }
        view.scaleType = when (painter.contentScale) {
            ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
            ContentScale.Fit -> ImageView.ScaleType.FIT_CENTER
            ContentScale.Inside -> ImageView.ScaleType.CENTER_INSIDE
            ContentScale.None -> ImageView.ScaleType.CENTER
            ContentScale.FillBounds -> ImageView.ScaleType.FIT_XY
        }
        when (val filter = painter.colorFilter) {
            is TintColorFilter -> bindColor(view, filter.color) { view.setColorFilter(it.defaultColor, PorterDuff.Mode.SRC_IN) }
            is LightingColorFilter2 -> bindColor(view, filter.multiply, Color.WHITE) { multiply ->
                bindColor(view, filter.add, Color.TRANSPARENT) { add -> view.colorFilter = LightingColorFilter(multiply.defaultColor, add.defaultColor) }
            }
            null -> Unit
        }
    }

    /**
     * What a painter draws on [view] (as app.drawable's PainterDrawables resolves it): an SVG picture,
     * or a shape filled with its solid colour.
     */
    private fun drawableOf(view: View, painter: Painter): Drawable? = when (painter) {
        is SvgPainter -> PictureDrawable(SVG.getFromString(painter.content).renderToPicture())
        is AsyncPainter -> drawableOf(view, painter.painter)
        is ShapePainter -> shapeDrawable(view, painter.shape).apply {
            (painter.brush as? SolidColor)?.let { brush -> bindColor(view, brush.color) { color = it } }
        }
        else -> null
    }

    /**
     * The content's Reducer (DynamicContentSerialization's), with the program's condition evaluator (RegistrationModule's)
     * and the values of the content's dynamic state (which its `@state/<ref>` values read).
     */
    private val reducer: Reducer by lazy {
        val stateValues = ValueProvider { viewModel.dynamicState.state.map { it.values } }
        getKoin().get(contentFactoryKey) { parametersOf(getKoin().get<Transformer>(RegistrationModule.qualifier()), stateValues) }
    }

    /** Gives [view] the text that [text] resolves to (as app.dialog's TextBinder binds it), again as it changes, while the view lives. */
    private fun bindText(view: TextView, text: TextData) {
        viewLifecycleOwner.lifecycleScope.launch { textHandler.toFlow(text).collectLatest { view.text = it } }
    }

    /** What the content's actions make their messages with: its texts, and its values through the content's Reducer. */
    private val statusProvider: ConsentStatusProvider by lazy {
        object : ConsentStatusProvider, Handler2 by textHandler {
            @Suppress("UNCHECKED_CAST")
            override fun <T> checkStatus(status: Status<T>): Loadable<T> = when (status) {
                is Status.Simple -> Loadable.Sync(status.value)
                is Status.Pending -> reducer.reduce(status) as Loadable<T>
            }
        }
    }

    /**
     * A click's action (as app.semantics.bind's SemanticsBinder runs it): the message that its factory makes, to the
     * screen's view model.
     */
    private fun onClicked(action: MsgFactory) {
        viewLifecycleOwner.lifecycleScope.launch { viewModel.dispatch(action.create(statusProvider)) }
    }

    /** The window's bars as the screen's commands colour them (the listener of its SessionStore while it is resumed). */
    private class SystemBars(private val window: Window, private val bindColor: (View, Color2, Int?, (ColorStateList) -> Unit) -> Unit) :
        ChangeListener {
        private val insets get() = WindowCompat.getInsetsController(window, window.decorView)

        // the navigation bar: its colour, dark icons, and whether the system keeps it in contrast
        override fun onStateChanged(color: Color2, isDarkIcons: Boolean, isContrastEnforced: Boolean) {
            bindColor(window.decorView, color, Color.TRANSPARENT) { window.navigationBarColor = it.defaultColor }
            insets.isAppearanceLightNavigationBars = isDarkIcons
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) window.isNavigationBarContrastEnforced = isContrastEnforced
        }

        // the status bar: its colour and dark icons
        override fun onVisibilityChanged(color: Color2, isDarkIcons: Boolean) {
            bindColor(window.decorView, color, Color.TRANSPARENT) { window.statusBarColor = it.defaultColor }
            insets.isAppearanceLightStatusBars = isDarkIcons
        }
    }

    /**
     * Gives [handler] the colour that [color] names (as ui.colorfilter's ColorResolver binds it; [unset] when unset): a
     * plain one at once, a value of the content (a conditional one) as the content's Reducer resolves it, again as it
     * changes, while the view lives.
     */
    private fun bindColor(view: View, color: Color2, unset: Int? = null, handler: (ColorStateList) -> Unit) {
        if (color !is Color2.ValueColor) return (colorOf(view.context, color) ?: unset?.let(ColorStateList::valueOf))?.let(handler) ?: Unit
        viewLifecycleOwner.lifecycleScope.launch {
            ResultHelpers.unwrap(reducer.reduce(color.value)).collectLatest { bindColor(view, it as Color2, unset, handler) }
        }
    }

    /** A colour that the content names (as ui.colorfilter's ColorResolver resolves it); none when unset. */
    private fun colorOf(context: Context, color: Color2): ColorStateList? = when (color) {
        is Color2.HexColor -> ColorStateList.valueOf(Color.parseColor(color.value))
        is Color2.ResourceColor -> context.resources.getIdentifier(color.value, "color", context.packageName)
            .takeIf { it != 0 }?.let { ContextCompat.getColorStateList(context, it) }
            ?: throw IllegalArgumentException("Can't find color with id `${color.value}`")
        else -> null
    }

    /** Plain, parameterized, HTML, URI-safe texts and values of the content; the other plug-in texts need the content's text handlers. */
    @Suppress("UNCHECKED_CAST")
    private val textHandler: Handler2 = Handler2.FACTORY.wrap { handler: Handler2, text: TextData ->
        when (text) {
            is HtmlTextData -> LinkStyleMapper(handler, text) as Loadable<CharSequence>
            is UriSafeTextData -> EncodedUriMapper(handler, text) as Loadable<CharSequence>
            // a value of the content (a conditional one): the text it resolves to through the content's Reducer
            is ValueTextData -> Loadable.Async(ResultHelpers.unwrap(reducer.reduce(text.value)).flatMapLatest { handler.toFlow(it as TextData) })
            else -> throw IllegalArgumentException("No text handler for $text")
        }
    }

    /**
     * The screen's content loader (its commands' SessionState.user): the first content that a registered dynamic content
     * map (`dynamic_content_*`, content id -> content) gives for a content id, once the remote config's values hold it.
     */
    private object ContentRequester : Requester, KoinComponent {
        override suspend fun request(uri: Uri): Any = getKoin().get<StateResult>()().map { contentIn(it, uri) }.filterNotNull().first()
    }

    companion object {
        private const val ARG_CONTENT = "dynamic_content"

        /** The content that the first registered dynamic content map holding [content] gives for it in [values]. */
        private fun contentIn(values: Map<String, Any?>, content: Uri): Element? =
            GlobalContext.get().getAll<StringValue>().firstNotNullOfOrNull { key -> (values[key.value] as? Map<*, *>)?.get(content) as? Element }

        /** The fragment shows [screen]'s content. */
        fun attachScreen(screen: DynamicContentScreen, fragment: DynamicContentFragment) {
            fragment.arguments = bundleOf(ARG_CONTENT to Uri.toStringFull(screen.content))
        }
    }
}
