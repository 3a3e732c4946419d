/*
 * Function type that turns plain text into a UriSafeString; EncoderHolder is a singleton with no
 * members, exposed as FACTORY and passed to Encoders.encoder.
 */
package app.uri;

import kotlin.jvm.functions.Function1;

import uri.UriSafeString;

/**
 * kotlin.jvm.functions.Function1<String, UriSafeString>
 */
public interface Encoder extends Function1<String, UriSafeString> {
    final class EncoderHolder {
        static final EncoderHolder INSTANCE = new EncoderHolder();

        private EncoderHolder() {
        }
    }

    EncoderHolder FACTORY = EncoderHolder.INSTANCE;
}
