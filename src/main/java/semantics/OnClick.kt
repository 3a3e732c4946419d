package semantics

/** The element's click: the action that a tap (or the accessibility action) runs. */
data class OnClick(val accessibilityAction: AccessibilityAction<MsgFactory>) : SemanticsBase()

/** The action of a semantics property: the message factory that makes its message. */
typealias SemanticsAction = MsgFactory
