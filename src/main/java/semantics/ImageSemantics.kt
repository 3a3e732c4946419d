package semantics

import app.textdata.TextData

/** The role that accessibility services announce for a view. */
data class RoleSemantics(val role: Role) : SemanticsBase()

/** The text that accessibility services read for a view. */
data class ContentDescriptionSemantics(val description: TextData) : SemanticsBase()

/** The text that a view shows as its tooltip. */
data class TextSemantics(val text: TextData) : SemanticsBase()
