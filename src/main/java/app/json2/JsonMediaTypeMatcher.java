/*
 * Decides whether a content type carries JSON: either the plain JSON type via isMatch, or any
 * application subtype with a +json suffix.
 */
package app.json2;

import app.http.MimeType;
import app.http.MimeTypeMatcher;

import kotlin.text.StringsKt;

public final class JsonMediaTypeMatcher implements MimeTypeMatcher {
    public static final JsonMediaTypeMatcher INSTANCE = new JsonMediaTypeMatcher();

    private JsonMediaTypeMatcher() {
    }

    @Override
    public boolean matches(MimeType contentType) {
        if (contentType.isMatch(MimeType.ApplicationTypes.INSTANCE.getJson())) {
            return true;
        }
        // Both string tests are case-sensitive, and "text/x+json" fails the prefix test.
        String baseType = contentType.baseType().toString();
        // structured syntax suffix, e.g. "application/problem+json"
        return StringsKt.startsWith$default(baseType, "application/", false, 2, null) && StringsKt.endsWith$default(baseType, "+json", false, 2, null);
    }
}
