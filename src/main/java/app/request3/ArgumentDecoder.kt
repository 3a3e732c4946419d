package app.request3

import ui.argument.ArgumentValue
import app.uri.Decoder
import app.flow.transform.FlowMapFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import app.result.Loadable
import app.result.Reducer
import result.wrap
import uri.Uri as Uri2

/**
 * Reads the value of [ArgumentValue.ref] from every emitted uri, passes it through [transform]
 * and decodes the result with the argument's serializer.
 */
class ArgumentDecoder(
    private val transform: Decoder,
    private val uri: Flow<Uri2>,
    private val json: Json
) : FlowMapFunction<ArgumentValue> {
    /**
     * Collecting fails with IllegalArgumentException as soon as an emitted uri lacks argument.ref.
     */
    override fun invoke(key: Reducer, argument: ArgumentValue): Loadable<*> =
        uri.map { lUri ->
            lUri.arguments[argument.ref] ?: throw IllegalArgumentException("Can't find argument with key `${argument.ref}`")
        }.distinctUntilChanged().map {
            // Runs only when the raw argument string changes, because of distinctUntilChanged
            // above, so repeated uris skip decoding.
            json.decodeFromString(argument.typeArgumentSerializer, transform(it))
        }.wrap()

}
