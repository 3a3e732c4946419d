/*
 * Five serializable ways to scale content; @SerialName fixes the serialized type name
 * independently of this package.
 */
package app.layout

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.layout.ContentScale")
public enum class ContentScale {
    Crop,
    Fit,
    Inside,
    None,
    FillBounds
}
