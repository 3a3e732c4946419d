/*
 * Maps each incoming Uri to whether its arguments contain the key built from the condition's ref,
 * and returns that boolean stream as a successful Loadable; invoke just calls flowFor.
 */
package app.flow.contains

import app.condition2.IsArgumentPresentCondition
import app.result.Loadable
import app.result.success
import app.transform.Transformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import uri.ArgumentKey
import uri.Uri as Uri2

class KeyPresentFlow(
    private val upstream: Flow<Uri2>
) : CmpScreenCheck {

    fun flowFor(
        transformer: Transformer,
        condition: IsArgumentPresentCondition,
    ): Loadable<out Flow<Boolean>> {
        // The check is lazy: no Uri is inspected until something collects the returned flow.
        return upstream.map { it.arguments.containsKey(ArgumentKey.of(condition.ref)) }.success()
    }

    override fun invoke(
        transformer: Transformer,
        condition: IsArgumentPresentCondition
    ): Loadable<out Flow<Boolean>> {
        return flowFor(transformer, condition)
    }
}
