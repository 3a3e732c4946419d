/*
 * Holds response headers and a body supplier. The private constructor lets only the nested text
 * and factory subclasses extend it. Two private lazies parse the disposition and content-type
 * headers on demand.
 */
package app.content

import app.http.Disposition
import app.http.HeaderMap
import app.http.MediaType
import app.http.MonitorConnectionStateCmd

abstract class ContentFactory private constructor(
    private val bodyFactory: () -> Any?,
    val headers: HeaderMap
) {
    /**
     * The disposition header is parsed on first read and then cached, and it is null when the
     * header is absent. NONE mode skips locking, so the first read must not race across threads.
     */
    private val contentType: Lazy<Disposition?> = lazy(LazyThreadSafetyMode.NONE) {
        headers[MonitorConnectionStateCmd.dispositionHeader]?.let(Disposition::parse)
    }

    /**
     * This uses the same cached, unlocked pattern for the content-type header, parsed as a
     * MediaType.
     */
    private val contentTypeWithCharset = lazy(LazyThreadSafetyMode.NONE) {
        headers[MonitorConnectionStateCmd.contentTypeHeader]?.let(MediaType::parse)
    }

    class TextBodyContent(val text: String, bodyFactory: () -> Any?, headers: HeaderMap)  : ContentFactory(bodyFactory, headers)

    class FactoryBodyContent(val factory: () -> Any?,bodyFactory: () -> Any?, headers: HeaderMap) : ContentFactory(bodyFactory, headers)
}
