/*
 * Lists the chain styles, which kotlinx.serialization writes under the fixed serial name given on
 * the enum.
 */
package app.constraint2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Styles of a constraint chain.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.ChainStyle")
enum class ChainStyle {
    Spread,

    SpreadInside,

    Packed;
}
