/*
 * Encoder backed by Android's Uri.encode, whose result is boxed as a UriSafeString.
 */
package app.uri;

import uri.UriSafeString;
import uri.UriSafeStrings;

import android.net.Uri;

final class UriEncoder implements Encoder {
    public static final UriEncoder INSTANCE = new UriEncoder();

    public String encode(String str) {
        return Uri.encode(str);
    }

    @Override
    public UriSafeString invoke(String s) {
        // E.g. a b encodes to a%20b before boxing, while letters and digits pass through
        // unchanged.
        return (UriSafeString) UriSafeStrings.boxUriSafeString(encode(s));
    }
}
