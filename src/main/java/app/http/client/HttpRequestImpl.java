package app.http.client;

import app.content.Content;
import app.proxy.ResponseConverter;
import attributes.Attributes;
import kotlin.coroutines.CoroutineContext;
import http.core.Headers;
import http.core.RequestMethod;
import http.core.Url;

/**
 * Copies the request fields once at construction. The job and attribute keys from HttpRequestData
 * are not kept.
 */
public class HttpRequestImpl implements HttpRequest {
    private final ResponseConverter client;
    private final Attributes attributes;
    private final Content body;
    private final Headers headers;
    private final RequestMethod method;
    private final Url url;

    /**
     * Later changes to the builder behind httpRequestData do not alter this request's field
     * references.
     */
    public HttpRequestImpl(ResponseConverter responseConverter, HttpRequestData httpRequestData) {
        this.client = responseConverter;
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
    public ResponseConverter getClient() {
        return this.client;
    }

    @Override // concurrency.CoroutineScope
    public CoroutineContext getCoroutineContext() {
        return getClient().getCoroutineContext();
    }

    @Override // http.core.RequestProperties
    public Headers getHeaders() {
        return this.headers;
    }

    @Override // app.http.client.HttpRequest
    public RequestMethod getMethod() {
        return this.method;
    }

    @Override // app.http.client.HttpRequest
    public Url getUrl() {
        return this.url;
    }
}
