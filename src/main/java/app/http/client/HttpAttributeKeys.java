/*
 * Holds one shared ktor AttributeKey under which HttpRequestUtils.applyRequestData looks up a
 * request body's TypeInfo.
 */
package app.http.client;

import io.ktor.util.AttributeKey;

public abstract class HttpAttributeKeys {
    private static final AttributeKey BODY_TYPE_KEY = new AttributeKey("BodyTypeAttributeKey");

    public static final AttributeKey getBodyTypeKey() {
        return BODY_TYPE_KEY;
    }
}
