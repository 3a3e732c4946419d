package app.textdata

import app.result.ResultHelpers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

suspend fun Handler2.toText(text: TextData): String {
    return collectText(text).toString()
}

/** [Handler2.toText] in the form the message factories write it: the text first. */
suspend fun TextData.toText(handler: Handler2): String = handler.toText(this)

suspend fun Handler2.collectText(text: TextData): CharSequence {
    // Only the first emitted text is used, and an empty flow throws NoSuchElementException.
    return toFlow(text).first()
}

fun Handler2.toFlow(
    text: TextData
): Flow<CharSequence> {
    @Suppress("UNCHECKED_CAST")
    return ResultHelpers.unwrap(handle(text)) as Flow<CharSequence>
}
