/*
 * Request view built from an HttpClient and an HttpRequestData. Method, URL, body, headers and
 * attributes are read once in the constructor, while the coroutine context is fetched from the
 * client on each call.
 */
package app.http.client;

import io.ktor.http.content.OutgoingContent;
import io.ktor.client.HttpClient;
import io.ktor.util.Attributes;
import kotlin.coroutines.CoroutineContext;
import io.ktor.http.Headers;
import io.ktor.http.HttpMethod;
import io.ktor.http.Url;

public class HttpRequestImpl implements HttpRequest {
    private final HttpClient client;
    private final Attributes attributes;
    private final OutgoingContent body;
    private final Headers headers;
    private final HttpMethod method;
    private final Url url;

    /**
     * responseConverter is the client that getClient returns and whose context this request uses.
     */
    public HttpRequestImpl(HttpClient responseConverter, HttpRequestData httpRequestData) {
        this.client = responseConverter;
        // Copies each value out of httpRequestData; later calls never read it again, and its Job
        // is not copied.
        this.method = httpRequestData.getMethod();
        this.url = httpRequestData.getUrl();
        this.body = httpRequestData.getBody();
        this.headers = httpRequestData.getHeaders();
        this.attributes = httpRequestData.getAttributes();
    }

    @Override // app.http.client.HttpRequest
    public Attributes getAttributes() {
        return this.attributes;
    }

    @Override // app.http.client.HttpRequest
    public HttpClient getClient() {
        return this.client;
    }

    @Override // kotlinx.coroutines.CoroutineScope
    public CoroutineContext getCoroutineContext() {
        // Gives the same result as HttpRequestHelpers.contextOf, so the request's scope is the
        // client's scope.
        return getClient().getCoroutineContext();
    }

    @Override // io.ktor.http.HttpMessage
    public Headers getHeaders() {
        return this.headers;
    }

    @Override // app.http.client.HttpRequest
    public HttpMethod getMethod() {
        return this.method;
    }

    @Override // app.http.client.HttpRequest
    public Url getUrl() {
        return this.url;
    }
}
