/*
 * Converts an untyped data object into a result using the request Options.
 */
package app.fetch2;

import coil3.request.Options;

public interface Fetcher {


    Object fetch(Object data, Options options);
}
