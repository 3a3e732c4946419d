/*
 * Binds a ConstrainAsModifier to the container's root view. It gives the view an id from the ref
 * factory, rewrites its ConstraintLayout params for width, height and anchor links, and writes
 * them back. It then keeps the view's visibility in step with a resolved condition flow. applySize
 * turns each Dimension case into a layout size and, for the match-constraint cases, a default
 * sizing behaviour.
 */
package app.semantics.bind

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.constraint.ConstraintApplier
import app.constraint2.Dimension
import app.constraint2.Visibility
import dynamic.context.DynamicContext
import app.lifecycle.collect.LifecycleCollector
import modifier.ConstrainAsModifier
import app.units.DimensionResolver

fun applyConstrainAs(
    context: DynamicContext,
    modifier: ConstrainAsModifier
) {
    val view: android.view.View = context.container.view.rootView
    view.id = context.refFactory.create(modifier.ref)
    // A view with no params throws NullPointerException, and params of any other type throw
    // IllegalArgumentException, so the view must already be laid out as a ConstraintLayout child.
    val params = (view.layoutParams ?: throw NullPointerException(
        "null cannot be cast to non-null type android.view.ViewGroup.LayoutParams",
    )) as? ConstraintLayout.LayoutParams
        ?: throw IllegalArgumentException(
            "ConstrainAsModifier can be applied only to `ConstraintLayout` child",
        )

    // Apply width and height
    applySize(
        context, modifier.width,
        setPrimary = { params.width = it },
        setSecondary = { params.matchConstraintDefaultWidth = it }
    )
    applySize(
        context, modifier.height,
        setPrimary = { params.height = it },
        setSecondary = { params.matchConstraintDefaultHeight = it }
    )

    // Apply anchor links
    for (spec in modifier.links) {
        ConstraintApplier.apply(params, context, spec)
    }

    // Assigning the mutated params back through setLayoutParams requests a new layout, so the size
    // and link changes take effect.
    view.layoutParams = params

    val rootView = context.container.view.rootView
    val conditionFlow = context.resolveCondition(modifier.visibility)
    // Each emitted Visibility is mapped to the View constant for as long as the collector's
    // lifecycle keeps it running.
    LifecycleCollector.collectFlow(context, conditionFlow) { value -> rootView.setVisibility(value) }
}

/**
 * As an expression body, the when must cover every Dimension case. The cases that call only
 * setPrimary leave the matchConstraintDefault field as it was.
 */
private fun applySize(
    context: DynamicContext,
    dimension: Dimension,
    setPrimary: (size: Int) -> Unit,
    setSecondary: (matchConstraintDefault: Int) -> Unit
) = when (dimension) {
    Dimension.DimensionWrap -> {
        // DimensionWrap sizes by constraints with the spread default, so the view fills the space
        // between its anchors.
        setPrimary(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        setSecondary(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD)
    }

    Dimension.DimensionMatch -> setPrimary(ViewGroup.LayoutParams.MATCH_PARENT)
    Dimension.DimensionFixed -> {
        // DimensionFixed also uses MATCH_CONSTRAINT, but with the wrap default, so the view wraps
        // its content within the constraints.
        setPrimary(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        setSecondary(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP)
    }
    is Dimension.DimensionValue -> setPrimary(
        DimensionResolver.toPixels(
            context.resourceContext,
            dimension.dimension
        )
    )

    Dimension.DimensionDefault -> setPrimary(ViewGroup.LayoutParams.WRAP_CONTENT)
}

private fun View.setVisibility(visibility: Visibility) {
    this.visibility = when (visibility) {
        Visibility.Visible -> View.VISIBLE
        Visibility.Invisible -> View.INVISIBLE
        Visibility.Gone -> View.GONE
    }
}
