/*
 * A TextData that holds only a string ref, so equality compares that ref alone.
 */
package ui.resource

data class ResourceRefTextData(
    val ref: String,
) : app.textdata.TextData.TextDataBase()
