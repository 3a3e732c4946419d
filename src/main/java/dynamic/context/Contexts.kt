/*
 * Groups the condition, text-data and value resolvers that DynamicContext delegates to, plus a
 * function from Container to Container.
 */
package dynamic.context

import app.result.Reducer
import app.textdata.Handler2
import app.transform.Transformer

data class Contexts(
    val conditionResolutionContext: Transformer,
    val textDataResolutionContext: Handler2,
    val valueResolutionContext: Reducer,
    val contextsFactory: (Container) -> Container,
)
