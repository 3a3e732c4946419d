/*
 * Returns the shared UriEncoder, whichever holder is passed.
 */
package app.uri;

@SuppressWarnings("FunctionName")
abstract public class Encoders {
    public static Encoder encoder(Encoder.EncoderHolder holder) {
        return UriEncoder.INSTANCE;
    }
}
