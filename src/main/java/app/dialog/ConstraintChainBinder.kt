/*
 * Applies a container's chain style to its children's ConstraintLayout params. applyChains picks
 * the horizontal or vertical field by container type, and containers of any other type are left
 * unchanged. applyChainStyle finds each child's view by its ref id, checks the params type, and
 * writes the mapped style constant through the given setter.
 */
package app.dialog

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.constraint2.ChainStyle
import app.constraint2.ConstraintRef
import app.dynamiccontent.entity.Container
import app.dynamiccontent.entity.HorizontalChain
import app.dynamiccontent.entity.VerticalChain
import dynamic.context.DynamicContext

fun applyChains(
    dynamicContext: DynamicContext,
    container: Container,
) {
    when (container) {
        is HorizontalChain -> {
            applyChainStyle(dynamicContext, container) { layoutParams, style ->
                layoutParams.horizontalChainStyle = style
            }
        }

        is VerticalChain -> {
            applyChainStyle(dynamicContext, container) { layoutParams, style ->
                layoutParams.verticalChainStyle = style
            }
        }
    }
}

private fun applyChainStyle(
    dynamicContext: DynamicContext,
    container: Container,
    updateStyle: (ConstraintLayout.LayoutParams, Int) -> Unit,
) {
    container.children.forEach { child ->
        val refId = child.refId
        // Fails with a readable ref description when no view under the container has the id that
        // refFactory gives for this child.
        val view = requireNotNull(
            dynamicContext.container.view.findViewById<View>(
                dynamicContext.refFactory.idOf(refId)
            )
        ) { "Can't find view with id ${ConstraintRef.describeRef(refId)}" }

        // updateLayoutParams sets the params back on the view after the block runs, which requests
        // a new layout.
        view.updateLayoutParams {
            // Chain styles exist only on ConstraintLayout.LayoutParams, so a view with any other
            // parent throws IllegalArgumentException.
            require(this is ConstraintLayout.LayoutParams) {
                "Chain can be applied only to `ConstraintLayout` child"
            }
            updateStyle(this, container.style.toChainStyleValue())
        }
    }
}

/**
 * Maps each ChainStyle case to its ConstraintLayout constant; for example, Packed becomes
 * CHAIN_PACKED.
 */
private fun ChainStyle.toChainStyleValue(): Int =
    when (this) {
        ChainStyle.Spread -> ConstraintLayout.LayoutParams.CHAIN_SPREAD
        ChainStyle.SpreadInside -> ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
        ChainStyle.Packed -> ConstraintLayout.LayoutParams.CHAIN_PACKED
    }
