package app.http.client;

import app.time.GmtDate;
import app.time.GmtDateKt;
import kotlin.coroutines.CoroutineContext;
import http.core.Headers;
import http.core.HttpProtocolVersion;
import http.core.HttpStatusCode;

public final class HttpResponseData {
    private final GmtDate body;
    private final CoroutineContext callContext;
    private final Headers headers;
    private final Object payload;
    private final HttpStatusCode statusCode;
    private final GmtDate trailers;
    private final HttpProtocolVersion version;

    /**
     * body is a GmtDate supplied by the caller, not response content.
     */
    public HttpResponseData(HttpStatusCode statusCode, GmtDate body, Headers headers, HttpProtocolVersion version, Object payload, CoroutineContext callContext) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        this.version = version;
        this.payload = payload;
        this.callContext = callContext;
        // trailers is stamped with the current time at construction, independent of every
        // argument.
        this.trailers = GmtDateKt.now(null, 1, null);
    }

    public final GmtDate getBody() {
        return this.body;
    }

    public final CoroutineContext getCallContext() {
        return this.callContext;
    }

    public final Headers getHeaders() {
        return this.headers;
    }

    public final Object getPayload() {
        return this.payload;
    }

    public final GmtDate getTrailers() {
        return this.trailers;
    }

    public final HttpStatusCode getStatusCode() {
        return this.statusCode;
    }

    public final HttpProtocolVersion getVersion() {
        return this.version;
    }

    public String toString() {
        // Only the status code is shown. Headers and payload are left out.
        return "HttpResponseData=(statusCode=" + this.statusCode + ')';
    }
}
