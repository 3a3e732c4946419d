/*
 * Wraps a TextData. Because it is a TextDataBase, ComposingTextMapper's block resolves it.
 */
package app.textdata

data class HtmlTextData(
    val value: TextData
): TextData.TextDataBase()
