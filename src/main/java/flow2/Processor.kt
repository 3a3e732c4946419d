/*
 * Processor extends Source, and its factory builds one from a list or adapts one's invoke into a
 * Handler2.
 */
package flow2

import app.routing.Source
import app.textdata.Handler2

interface Processor : Source {

    companion object Factory {

        fun create(list : List<*>) : Processor = ListProcessor(list)
        fun asHandler(processor : Processor) : Handler2 = Handler2.FACTORY.create(processor::invoke)
    }

}
