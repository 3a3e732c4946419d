/*
 * Sealed Element base that exposes a chain style and child constraint refs.
 */
package app.dynamiccontent.entity

import app.constraint2.ChainStyle
import app.constraint2.ConstraintRef

sealed class Container : Element() {
    abstract val style: ChainStyle

    abstract val children: List<ConstraintRef>
}
