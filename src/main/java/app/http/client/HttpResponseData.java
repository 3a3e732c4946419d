/*
 * Immutable holder for a response's status, headers, protocol version, payload and call context.
 * It also keeps two GMTDate values: one passed by the caller and one taken when the object is
 * built.
 */
package app.http.client;

import io.ktor.util.date.GMTDate;
import io.ktor.util.date.DateJvmKt;
import kotlin.coroutines.CoroutineContext;
import io.ktor.http.Headers;
import io.ktor.http.HttpProtocolVersion;
import io.ktor.http.HttpStatusCode;

public final class HttpResponseData {
    private final GMTDate body;
    private final CoroutineContext callContext;
    private final Headers headers;
    /**
     * Typed as Object, so it can hold any content; no type is checked here.
     */
    private final Object payload;
    private final HttpStatusCode statusCode;
    private final GMTDate trailers;
    private final HttpProtocolVersion version;

    /**
     * body is a GMTDate supplied by the caller, not response content.
     */
    public HttpResponseData(HttpStatusCode statusCode, GMTDate body, Headers headers, HttpProtocolVersion version, Object payload, CoroutineContext callContext) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        this.version = version;
        this.payload = payload;
        this.callContext = callContext;
        // Not a caller argument: ktor's GMTDate with a null timestamp means the current time, so
        // this records when the object was constructed.
        this.trailers = DateJvmKt.GMTDate((Long) null);
    }

    public final GMTDate getBody() {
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

    public final GMTDate getTrailers() {
        return this.trailers;
    }

    public final HttpStatusCode getStatusCode() {
        return this.statusCode;
    }

    public final HttpProtocolVersion getVersion() {
        return this.version;
    }

    public String toString() {
        // Prints only the status code.
        return "HttpResponseData=(statusCode=" + this.statusCode + ')';
    }
}
