/*
 * Resolves TextData into a Loadable CharSequence. Plain is wrapped directly, and Parameterized is
 * formatted from its resolved pattern and params. TextDataBase subtypes go to the constructor
 * block, which receives this mapper so it can resolve nested text.
 */
package app.textdata

import app.velvevio.combine
import app.velvevio.combineList
import app.result.Loadable
import app.result.ResultHelpers

internal class ComposingTextMapper(
    private val block: (Handler2, TextData) -> Loadable<CharSequence>
): Handler2 {

    private fun mapParameterized(
        handler: Handler2,
        text: TextData.Parameterized
    ): Loadable<CharSequence> {
        // The pattern and each param resolve through handler. For example, pattern "%s/%s" with
        // params "a" and "b" yields "a/b". The args are CharSequences, so the placeholders must
        // accept strings.
        return ResultHelpers.async(
            combine(
                handler.toFlow(text.value),
                combineList(text.params.map { handler.toFlow(it) }) { it }
            ) { pattern: CharSequence, args: List<Any?> ->
                pattern.toString().format(*args.toTypedArray())
            }
        ) as Loadable<CharSequence>
    }

    override fun handle(text: TextData): Loadable<CharSequence> {
        return when(text) {
            is TextData.Parameterized -> mapParameterized(this, text)
            is TextData.TextDataBase -> block(this, text)
            is TextData.Plain -> ResultHelpers.sync(
                text.value
            ) as Loadable<CharSequence>
        }
    }
}
