/*
 * Decoder for images: callers queue DecoderInputBuffers and dequeue BitmapOutputBuffers, while
 * Factory creates decoders and scores a format's support as an int.
 */
package app.image.decoder;

import androidx.media3.decoder.DecoderInputBuffer;

import decoding.Decoder;

public interface ImageDecoder extends Decoder {

    public interface Factory {
        ImageDecoder createDecoder();

        int supportsFormat(androidx.media3.common.a_2 format);
    }

    BitmapOutputBuffer dequeueOutputBuffer();

    void queueInputBuffer(DecoderInputBuffer inputBuffer);
}
