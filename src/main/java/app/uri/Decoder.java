/*
 * Function type that decodes a UriSafeString back to plain text; DecoderHolder is a singleton with
 * no members, exposed as FACTORY for Decoders.decoder to take.
 */
package app.uri;

import kotlin.jvm.functions.Function1;

import uri.UriSafeString;

/**
 * kotlin.jvm.functions.Function1<UriSafeString, String>
 */
public interface Decoder extends Function1<UriSafeString, String> {
    final class DecoderHolder {
        static final DecoderHolder INSTANCE = new DecoderHolder();

        private DecoderHolder() {
        }
    }

    DecoderHolder FACTORY = DecoderHolder.INSTANCE;
}
