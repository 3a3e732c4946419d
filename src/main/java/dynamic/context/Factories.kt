/*
 * Holds the dialog id factory, defaulting to a new instance, and the ref map.
 */
package dynamic.context

import app.constraint.RefIdMap
import dialog.DialogIdFactory

data class Factories(
    val dialogIdFactory: DialogIdFactory = DialogIdFactory(),
    val refFactory: RefIdMap,
)
