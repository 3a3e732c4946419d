/*
 * Turns a tree of Element models into Android views. resolveNode maps each element to a
 * LayoutUpdater: non-visual elements register behaviour (back press, dialog dismissal, flow
 * binding) while being resolved and return an empty updater, and ModifiedElement builds its view
 * right away and returns an updater that adds it to the parent. buildView creates the concrete
 * view, gives it layout params, derives a child context whose container view is the new view,
 * applies modifiers and, for chain elements, recurses through loadChildren. loadChildren resolves
 * siblings concurrently and applies their updaters in element order.
 */
package app.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import app.dynamiccontent.entity.BackHandler
import app.dynamiccontent.entity.Barrier2
import app.dynamiccontent.entity.Box
import app.dynamiccontent.entity.ChainElement
import app.dynamiccontent.entity.CircularProgressIndicator2
import app.dynamiccontent.entity.ComponentElement
import app.dynamiccontent.entity.ConstraintLayout2
import app.dynamiccontent.entity.Container
import app.dynamiccontent.entity.ContentElement
import app.dynamiccontent.entity.Dialog2
import app.dynamiccontent.entity.Element
import app.dynamiccontent.entity.Image
import app.dynamiccontent.entity.ModalNavigationDrawer
import app.dynamiccontent.entity.ModifiedElement
import app.dynamiccontent.entity.NavHost
import app.dynamiccontent.entity.Spacer
import app.dynamiccontent.entity.Text
import app.semantics.bind.applyModifierItem
import dynamic.context.DynamicContext
import dynamic.context.withContainer
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import layoutparams.LayoutParamsFactory

/**
 * Resolves all children of [parent] concurrently and applies each resulting
 * LayoutUpdater to the container's ViewGroup.
 */
private suspend fun loadChildren(
    context: DynamicContext,
    parent: ChainElement
) = coroutineScope {
    val rootContainer = context.container
    // The container's view must be a ViewGroup here, otherwise the cast throws ClassCastException.
    val parentGroup: ViewGroup = rootContainer.view as ViewGroup

    // Launch all children concurrently
    val deferreds = parent.elements.map { element ->
        async { resolveNode(context, parent, element) }
    }

    // Wait and apply each updater to the backing ViewGroup
    deferreds.awaitAll().forEach { updater ->
        updater.apply(context, parentGroup)
    }

}

suspend fun resolveNode(
    context: DynamicContext,
    parent: ChainElement,
    element: Element
): LayoutUpdater {
    return when (element) {

        is BackHandler -> {
            // 1) Register the back handler
            BackPressBinder.bindBackPress(context, element)
            // 2) No UI for this node
            LayoutUpdater.Companion.empty()
        }

        is Barrier2 -> {
            // Barrier and chain setup are deferred to apply time, after every sibling has been
            // resolved.
            LayoutUpdater { ctx, _ ->
                BarrierFactory.addBarrier(ctx, element)
            }
        }

        is Container -> LayoutUpdater { ctx, _ ->
            ConstraintChainBinder.applyChains(ctx, element)
        }

        is Dialog2 -> {
            // Side effects for Dialog2 and ContentElement happen during resolution, not when
            // updaters are applied.
            DialogUtils.observeDismiss(context, element)
            LayoutUpdater.empty()
        }

        is ContentElement -> {
            FlowBinder.bind(context, element)
            LayoutUpdater.empty()

        }

        is ComponentElement -> ItemCollector.resolveItem(context, parent, element)

        is ModifiedElement -> {
            // Build the view, then add its root view to the parent
            val layoutParams = LayoutParamsFactory.create(parent)
            // The new view is not yet attached, so rootView is the built view itself.
            val view = buildView(context, element, layoutParams).rootView

            // This lambda's parent is the ViewGroup being filled, not the ChainElement parameter
            // of the same name.
            LayoutUpdater { _, parent ->
                parent.addView(view)
            }
        }
    }
}


suspend fun buildView(
    context: DynamicContext,
    model: ModifiedElement,
    layoutParams: ViewGroup.LayoutParams
): View {
    val view = when (model) {

        is Text -> createTextView(context, model)
        is Image -> ImageView(context.container.view.context)
        is Box -> FrameLayout(context.container.view.context)

        is NavHost -> NavHostFactory.create(context, model)

        is ModalNavigationDrawer -> ModalDrawerFactory.create(context, model)

        is CircularProgressIndicator2 -> createIndicator(
            dynamicContext = context,
            progress = model
        )

        is ConstraintLayout2 -> ConstraintContainerFactory.createContainer(
            context = context,
            model = model
        )

        is Spacer -> Space(context.container.view.context)
    }.apply {
        // Layout params are set before modifiers and children run, so both see them.
        this.layoutParams = layoutParams
    }

    // Children and modifiers resolve against a copy of the container that points at the new view.
    val containerContext = context.withContainer {
        it.copy(view = view)
    }

    // Bind any semantic modifiers
    containerContext.applyModifierItem(model.modifier)

    // Recursively process children of chain elements
    if (model is ChainElement) {
        // Suspends until the whole subtree is built, so buildView returns a fully populated but
        // still detached view.
        loadChildren(containerContext, model)
    }

    return view
}
