/*
 * Header helpers for a ktor HttpMessageBuilder; each one appends to the builder's headers.
 */
package app.http.client;

import io.ktor.util.Base64Kt;
import io.ktor.http.ContentType;
import io.ktor.http.HttpHeaders;
import io.ktor.http.HttpMessageBuilder;
import kotlin.Unit;

public abstract class HttpHeaderUtils {
    public static final void setBasicAuth(HttpMessageBuilder messageBuilder, String username, String password) {
        // The value is "Basic " plus the Base64 of username, colon and password; it is never null,
        // so the header is always added.
        setHeaderIfPresent(messageBuilder, HttpHeaders.INSTANCE.getAuthorization(), "Basic " + Base64Kt.encodeBase64(username + ':' + password));
    }

    public static final void setHeaderIfPresent(HttpMessageBuilder messageBuilder, String name, Object value) {
        // A null value adds nothing; any other value is appended via toString, keeping earlier
        // values for the name.
        if (value != null) {
            messageBuilder.getHeaders().append(name, value.toString());
            Unit unit = Unit.INSTANCE;
        }
    }

    public static final void setContentType(HttpMessageBuilder messageBuilder, ContentType contentType) {
        // Appends, so a second call adds a second Content-Type value.
        messageBuilder.getHeaders().append(HttpHeaders.INSTANCE.getContentType(), contentType.toString());
    }
}
