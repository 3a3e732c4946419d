/*
 * Returns the shared UriDecoder; the holder argument only selects this method.
 */
package app.uri;

@SuppressWarnings("FunctionName")
abstract public class Decoders {
    public static Decoder decoder(Decoder.DecoderHolder holder) {
        return UriDecoder.INSTANCE;
    }
}
