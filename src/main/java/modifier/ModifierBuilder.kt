package modifier

import app.settings2.IndicationBase
import app.textdata.TextData
import semantics.AccessibilityAction
import semantics.OnClick
import semantics.Role
import semantics.RoleSemantics
import semantics.SemanticsAction
import ui.condition.Condition

/** The modifiers that make an element clickable. */
object ModifierBuilder {

    /**
     * The element's click semantics (its [onClick] action under [onClickLabel], its [role]), then
     * the [indication] that shows a press. The [enabled] condition needs the semantics flags, which
     * are not in the build: the click stays enabled.
     */
    fun build(
        indication: IndicationBase,
        enabled: Condition?,
        onClickLabel: TextData,
        role: Role?,
        onClick: SemanticsAction,
    ): Modifier = SemanticsModifier(
        listOfNotNull(OnClick(AccessibilityAction(onClickLabel, onClick)), role?.let(::RoleSemantics)),
    ).then(IndicationModifier(indication))
}
