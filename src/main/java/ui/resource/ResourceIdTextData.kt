package ui.resource

import app.textdata.TextData

/**
 * The text of the string resource [id].
 */
data class ResourceIdTextData(
    val id: Int,
) : TextData.TextDataBase()
