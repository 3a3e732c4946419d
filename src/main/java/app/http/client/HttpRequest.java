/*
 * Request contract tied to an HttpClient: method, URL and attributes, plus HttpMessage headers. As
 * a CoroutineScope its context is meant to be the client's, and contextOf reads that straight from
 * the client.
 */
package app.http.client;

import io.ktor.client.HttpClient;
import io.ktor.util.Attributes;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.CoroutineContext;
import io.ktor.http.HttpMethod;
import io.ktor.http.HttpMessage;
import io.ktor.http.Url;

public interface HttpRequest extends HttpMessage, CoroutineScope {
    HttpClient getClient();

    HttpMethod getMethod();

    Url getUrl();

    abstract class HttpRequestHelpers {
        public static CoroutineContext contextOf(HttpRequest httpRequest) {
            return httpRequest.getClient().getCoroutineContext();
        }
    }

    @Override // kotlinx.coroutines.CoroutineScope
    CoroutineContext getCoroutineContext();

    Attributes getAttributes();
}
