package semantics

import app.result.Loadable
import app.result.Status
import app.textdata.Handler2

/**
 * What a message factory works its message out with: the content's texts (as a Handler2) and the
 * current value of a status.
 */
interface ConsentStatusProvider : Handler2 {
    fun <T> checkStatus(status: Status<T>): Loadable<T>
}
