package mapping

import app.result.Loadable
import app.textdata.Handler2

/**
 * Gives the text of one kind of text data [T], from the texts that [Handler2] resolves.
 */
interface TextDataHandler<T> : (Handler2, T) -> Loadable<*>
