/*
 * Binds a semantics modifier's entries to the container's Android view. Each entry becomes a flow
 * of SemanticsChange values collected over the view's lifecycle, and each change either applies or
 * removes its semantic. Resolvable semantics are resolved through SemanticsTransforms into
 * changes, and each change is expanded again through changesFlow. Other semantics are passed to
 * SemanticsTransforms.toResult and wrapped with asFailure. Applying sets listeners, accessibility
 * actions, flags or bound text on the view, while removal handles only the enabled flag.
 */
package app.semantics.bind

import android.view.View
import androidx.appcompat.widget.TooltipCompat
import androidx.lifecycle.lifecycleScope
import app.accessibility.AccessibilityClickAction
import app.accessibility.AccessibilityRoleDescription
import app.accessibility.addAccessibilityAction
import app.events5.dispatch
import app.lifecycle.collect.LifecycleCollector
import app.result.Loadable
import app.result.asFailure
import app.result.asLoadable
import app.result.unwrapResult
import app.semantics.value.ValueBinder
import app.transform.SemanticsChange
import app.transform.SemanticsTransforms
import dynamic.context.DynamicContext
import dynamic.context.toResolutionContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import modifier.SemanticsModifier
import semantics.ActionSemantic
import semantics.ContentDescriptionSemantic
import semantics.ResolvableSemantic
import semantics.RoleSemantic
import semantics.SemanticsBase
import semantics.SemanticsFlag
import semantics.TooltipSemantic

// TODO removal of semantics is only supported for the enabled flag.
fun bindAll(context: DynamicContext, modifier: SemanticsModifier) =
  modifier.configuration.forEach { semantics ->
    LifecycleCollector.collectFlow(context, context.toChangeFlow(semantics)) { applyChange(it, context) }
  }

fun applyChange(change: SemanticsChange, context: DynamicContext) {
  change.applyOrRemove(context)
}

/**
 * Called from toChangeFlow for every resolved change, so nested resolvable semantics are expanded
 * recursively.
 */
fun changesFlow(change: SemanticsChange, context: DynamicContext) =
  change.collectChanges(context)

private fun SemanticsBase.applyValue(context: DynamicContext) {
  // ResolvableSemantic throws because toChangeFlow expands it into concrete changes first, so only
  // resolved semantics should reach this point.
  when (this) {
    is ActionSemantic ->applyAction(context)
    SemanticsFlag.Enabled -> context.container.view.isEnabled = false
    is RoleSemantic -> applyStateFlag(context)
    is ContentDescriptionSemantic -> ValueBinder.bind(context, value, context.container.view::setContentDescription)
    is ResolvableSemantic -> throw IllegalArgumentException("The value should be resolved")
    is TooltipSemantic -> ValueBinder.bind(context, value) { TooltipCompat.setTooltipText(context.container.view, it) }
  }
}

private fun ActionSemantic.applyAction(context: DynamicContext) {
  context.container.view.setOnClickListener { onActionClicked(context, this, it) }
  // Holds the latest resolved name of the action ref and starts at "", so the accessibility action
  // reads an empty name until the first value arrives.
  val nameFlow = LifecycleCollector.toStateFlow(
    context,
    context.resolve(action.ref),
    "",
  )
  // The lambda reads nameFlow.value each time it runs, so it picks up the current name rather than
  // the one present at bind time.
  addAccessibilityAction(context.container.view, AccessibilityClickAction { nameFlow.value })
}

private fun RoleSemantic.applyStateFlag(context: DynamicContext) {
  addAccessibilityAction(context.container.view, AccessibilityRoleDescription(role))
}

private fun onActionClicked(context: DynamicContext, semantic: ActionSemantic, view: View) {
  // Work runs in the lifecycle owner's scope, which is cancelled on destroy. The message is built
  // from a resolution context created at click time, so it uses the current values.
  context.container.lifecycleOwner.lifecycleScope.launch {
    val resolutionContext = context.toResolutionContext()
    val msgFactory = semantic.action.factory
    val msg = msgFactory.create(resolutionContext)
    context.container.store.dispatch(msg)
  }
}

private fun SemanticsBase.removeSemantics(context: DynamicContext) {
  when(this) {
    SemanticsFlag.Enabled -> context.container.view.isEnabled = true
    else -> throw UnsupportedOperationException("Removal of semantics property $this is not yet supported")
  }
}

private fun SemanticsChange.applyOrRemove(context: DynamicContext) {
  if (isApply) {
    semantic.applyValue(context)
  } else {
    semantic.removeSemantics(context)
  }
}

/**
 * Resolves the change's semantic again and ANDs each inner isApply with the outer one, so a
 * removal outer change turns every inner change into a removal. For example, outer false with
 * inner true gives false.
 */
private fun SemanticsChange.collectChanges(context: DynamicContext) =
  context.toChangeFlow(semantic)
    .unwrapResult()
    .map { innerChange ->
      innerChange.copy(
        isApply = isApply && innerChange.isApply,
      )
    }

/**
 * transformLatest cancels the previous inner change flow when a new resolved change arrives, so
 * only the newest resolution keeps emitting.
 */
private fun DynamicContext.toChangeFlow(semantic: SemanticsBase): Loadable<Flow<SemanticsChange>> =
  when (semantic) {
    is ResolvableSemantic ->
      SemanticsTransforms.resolveChanges(this, semantic.ref)
        .transformLatest { change -> emitAll(changesFlow(change, this@toChangeFlow)) }
        .asLoadable()
    is ActionSemantic,
    SemanticsFlag.Enabled,
    is RoleSemantic,
    is ContentDescriptionSemantic,
    is TooltipSemantic,
    -> SemanticsTransforms.toResult(semantic).asFailure()
  }
