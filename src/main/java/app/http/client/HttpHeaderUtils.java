package app.http.client;

import attributes.Base64;
import http.core.ContentType;
import http.core.HttpHeaders;
import http.core.MessageBuilder;
import kotlin.Unit;

public abstract class HttpHeaderUtils {
    public static final void setBasicAuth(MessageBuilder messageBuilder, String username, String password) {
        // The value is never null, so this always appends an Authorization header.
        setHeaderIfPresent(messageBuilder, HttpHeaders.Companion.getAuthorization(), "Basic " + Base64.encodeBase64(username + ':' + password));
    }

    public static final void setHeaderIfPresent(MessageBuilder messageBuilder, String name, Object value) {
        // Null values add nothing. Otherwise the value is added next to any existing header with
        // that name.
        if (value != null) {
            messageBuilder.getHeaders().append(name, value.toString());
            Unit unit = Unit.INSTANCE;
        }
    }

    public static final void setContentType(MessageBuilder messageBuilder, ContentType contentType) {
        messageBuilder.getHeaders().append(HttpHeaders.Companion.getContentType(), contentType.toString());
    }
}
