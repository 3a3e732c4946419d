/*
 * Wraps a Status. Because it is a TextDataBase, ComposingTextMapper's block resolves it.
 */
package app.textdata

import app.result.Status

data class ValueTextData(
    val value: Status<*>
): TextData.TextDataBase()
