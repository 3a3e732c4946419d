/*
 * Three visibility states; without per-entry serial names, each one is encoded by its constant
 * name.
 */
package app.constraint2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.Visibility")
enum class Visibility {
    Visible,

    Invisible,

    Gone,
}
