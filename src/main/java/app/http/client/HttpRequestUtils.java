package app.http.client;

import app.content.Content;
import attributes.AttributeExtensions;
import http.core.UrlBuilderExt;
import http.core.UrlSetters;
import typeinfo.TypeInfo;

public abstract class HttpRequestUtils {
    public static final RequestBuilder applyRequestData(RequestBuilder requestBuilder, HttpRequestData httpRequestData) {
        requestBuilder.setMethod(httpRequestData.getMethod());
        requestBuilder.setBody(httpRequestData.getBody());
        // Reads the body type from the builder's existing attributes. putAll below runs later, so
        // the request's own attributes do not affect this value.
        requestBuilder.setBodyType((TypeInfo) requestBuilder.getAttributes().getOrNull(HttpAttributeKeys.getBodyTypeKey()));
        UrlBuilderExt.takeFrom(requestBuilder.getUrl(), httpRequestData.getUrl());
        // Appends to headers already on the builder instead of replacing them.
        requestBuilder.getHeaders().appendAll(httpRequestData.getHeaders());
        AttributeExtensions.putAll(requestBuilder.getAttributes(), httpRequestData.getAttributes());
        return requestBuilder;
    }

    public static final boolean isBodyless(HttpRequestData httpRequestData) {
        Content body = httpRequestData.getBody();
        return false;
    }

    public static final void setTag(RequestBuilder requestBuilder, String str) {
        UrlSetters.takeFrom(requestBuilder.getUrl(), str);
    }
}
