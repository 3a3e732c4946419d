/*
 * A fixed six-value enum, serialized under the qualified name set by SerialName.
 */
package semantics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.base.dynamiccontent.domain.entity.semantics.Role")
enum class Role {
    Button, Checkbox, Switch, RadioButton, Tab, Image
}
