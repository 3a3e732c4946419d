/*
 * Reduces the text data's value through the delegated Reducer, maps the result with the handler,
 * and passes the nested Loadable to Flows.flatten.
 */
package flow2

import app.result.Flows
import app.result.Loadable
import app.result.Reducer
import app.textdata.Handler2
import app.textdata.ValueTextData

class DelegatingProcessor(reducer : Reducer) : Processor,
                                               Reducer by reducer {

    override fun invoke(handler : Handler2, textData : ValueTextData) : Loadable<*> {
        val working : Loadable<Loadable<*>> = reduce(textData.value).map { data -> handler.handle(data) }
        return Flows.flatten(working)
    }

}
