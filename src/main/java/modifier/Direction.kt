/*
 * Serializable enum of three axis choices.
 */
package modifier

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.modifier.Direction")
enum class Direction {
	/**
	 * Encoded by constant name, so renaming one changes stored data.
	 */
	Vertical, Horizontal, Both,
}
