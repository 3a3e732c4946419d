/*
 * Helpers that move request data into a ktor HttpRequestBuilder.
 */
package app.http.client;

import io.ktor.http.content.OutgoingContent;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.util.AttributesKt;
import io.ktor.http.URLUtilsKt;
import io.ktor.http.URLParserKt;
import io.ktor.util.reflect.TypeInfo;

public abstract class HttpRequestUtils {
    /**
     * Copies the method, body, URL parts, headers and attributes from the data into the builder
     * and returns the same builder.
     */
    public static final HttpRequestBuilder applyRequestData(HttpRequestBuilder requestBuilder, HttpRequestData httpRequestData) {
        requestBuilder.setMethod(httpRequestData.getMethod());
        requestBuilder.setBody(httpRequestData.getBody());
        // The body type comes from the builder's own attributes and is read before the data's
        // attributes are merged below, so only a type already on the builder counts; it is null
        // when absent.
        requestBuilder.setBodyType((TypeInfo) requestBuilder.getAttributes().getOrNull(HttpAttributeKeys.getBodyTypeKey()));
        URLUtilsKt.takeFrom(requestBuilder.getUrl(), httpRequestData.getUrl());
        // appendAll adds to headers already on the builder and does not replace them.
        requestBuilder.getHeaders().appendAll(httpRequestData.getHeaders());
        AttributesKt.putAll(requestBuilder.getAttributes(), httpRequestData.getAttributes());
        return requestBuilder;
    }

    public static final boolean isBodyless(HttpRequestData httpRequestData) {
        OutgoingContent body = httpRequestData.getBody();
        return false;
    }

    public static final void setTag(HttpRequestBuilder requestBuilder, String str) {
        // Parses str as a URL and loads it into the builder's URL.
        URLParserKt.takeFrom(requestBuilder.getUrl(), str);
    }
}
