/*
 * Decoder backed by Android's Uri.decode, applied to the wrapped string's value.
 */
package app.uri;

import uri.UriSafeString;

import android.net.Uri;

final class UriDecoder implements Decoder {
    public static final UriDecoder INSTANCE = new UriDecoder();

    public String decode(String str) {
        return Uri.decode(str);
    }

    @Override
    public String invoke(UriSafeString s) {
        // E.g. a value of a%20b decodes to a b.
        return decode(s.getValue());
    }
}
