/*
 * Parses a String directly into a Coil Uri with toUri and does no validation; fetch casts its
 * argument to String.
 */
package app.fetch2;

import coil3.request.Options;

import coil3.Uri;
import coil3.UriKt;

public final class StringFetcher implements Fetcher {
    @Override
    public Object fetch(Object data, Options options) {
        return fetchString((String) data, options);
    }

    public Uri fetchString(String data, Options options) {
        return UriKt.toUri(data);
    }

}
