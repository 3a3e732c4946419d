/*
 * Binds content elements to the container's view model; only a LaunchedEffect is bound, and any
 * other element is ignored.
 */
package app.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.dynamiccontent.entity.ContentElement
import app.dynamiccontent.entity.LaunchedEffect
import app.events5.accept
import app.transform.applyTransform
import dynamic.context.DynamicContext
import dynamic.context.toResolutionContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach

fun bind(context: DynamicContext, element: ContentElement) {
    when (element) {
        is LaunchedEffect -> bindFlow(context, element)
        else -> {}
    }
}

private fun bindFlow(
    context: DynamicContext,
    effect: LaunchedEffect,
) {
    // Each new key value rebuilds the effect's message, cancelling a build still running for an
    // older key, and each finished message goes to accept while the lifecycle is at least CREATED.
    context.applyTransform(effect.key)
        .mapLatest {
            effect.block.create(context.toResolutionContext())
        }.onEach(context.container.viewModel::accept)
        .flowWithLifecycle(context.lifecycleOwner.lifecycle, Lifecycle.State.CREATED)
        .launchIn(context.lifecycleOwner.lifecycleScope)
}
