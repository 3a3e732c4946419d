/*
 * Walks a modifier tree and hands each element to the binder for its kind. The bare Modifier
 * object returns at once. A FlatCombinedModifier is applied item by item, in list order, by
 * recursing. Elements go to the layout, painter, constraint or semantics binders. The functions
 * are suspend because applyBackgroundPainter suspends.
 */
package app.semantics.bind

import dynamic.context.DynamicContext
import modifier.ConstrainAsModifier
import modifier.FlatCombinedModifier
import modifier.LayoutModifier
import modifier.Modifier
import modifier.ModifierBase
import modifier.SemanticsModifier

suspend fun applyModifierItem(context: DynamicContext, modifier: Modifier) {
    when (modifier) {
        Modifier -> return
        is Modifier.ElementModifier -> applyModifierElement(context, modifier)
        is FlatCombinedModifier -> applyModifierSequence(context, modifier)
    }
}

private suspend fun applyModifierSequence(context: DynamicContext, modifier: FlatCombinedModifier) {
    modifier.items.forEach { applyModifierItem(context, it) }
}

private suspend fun applyModifierElement(context: DynamicContext, modifier: Modifier.ElementModifier) {
    // Branch order decides the binder for a modifier that matches more than one type;
    // LayoutModifier is checked first.
    when(modifier) {
        is LayoutModifier -> applyModifier(context, modifier)
        is ModifierBase -> applyBackgroundPainter(context, modifier)
        is ConstrainAsModifier -> applyConstrainAs(context, modifier)
        is SemanticsModifier -> bindAll(context, modifier)

    }
}
