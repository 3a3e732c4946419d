package app.constraint2

import app.result.PercentFloat

/** A link between two anchors on the same axis, placed between them by its bias. */
sealed class ConstraintLinkable : MultiAnchorLink() {
    abstract val bias: PercentFloat
}
