/*
 * Decodes single compressed images into Bitmaps inside a buffered decoder that holds one input and
 * one output buffer. Builder creates decoders and rates formats by MIME type. decode reads the
 * input's array-backed bytes, picks a size limit, and stores the Bitmap and the input's g value in
 * a BitmapOutputBuffer. Failures are returned as ImageDecoderExceptions rather than thrown.
 */
package app.image.decoder;

import android.content.Context;
import android.graphics.Point;

import androidx.media3.common.ParserException;
import androidx.media3.decoder.DecoderException;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.L0_2;
import androidx.media3.exoplayer.image.ImageDecoderException;

import app.zenvarix.Assertions;
import app.zenvarix.Util;

import java.io.IOException;
import java.nio.ByteBuffer;

import mimetypes.MimeTypeUtil;

import decoding.BufferedDecoder;
import decoding.DecoderOutputBuffer;

public final class BitmapImageDecoder extends BufferedDecoder implements ImageDecoder {
    private final Context context;
    /**
     * A value of -1 means the limit is derived from the display at each decode; any other value is
     * used as is.
     */
    private final int maxOutputSize;

    public interface DecoderOptions {
    }

    /**
     * decoderOptions is accepted but not stored.
     */
    private BitmapImageDecoder(Context context, DecoderOptions decoderOptions, int maxOutputSize) {
        super(new DecoderInputBuffer[1], new BitmapOutputBuffer[1]);
        this.context = context;
        this.maxOutputSize = maxOutputSize;
    }

    @Override
    protected ImageDecoderException createDecoderException(Throwable error) {
        return new ImageDecoderException("Unexpected decode error", error);
    }

    @Override
    protected DecoderException decode(DecoderInputBuffer decoderInputBuffer, DecoderOutputBuffer outputBuffer, boolean reset) {
        // Casts the output buffer to BitmapOutputBuffer, so any other buffer type fails with
        // ClassCastException.
        return decode(decoderInputBuffer, (BitmapOutputBuffer) outputBuffer, reset);
    }

    @Override
    protected BitmapOutputBuffer createOutputBuffer() {
        return new BitmapOutputBuffer() {
            @Override
            public void release() {
                // Releasing hands the buffer back to this decoder rather than dropping it.
                BitmapImageDecoder.this.releaseOutputBuffer(this);
            }
        };
    }

    @Override
    protected DecoderInputBuffer createInputBuffer() {
        return new DecoderInputBuffer(1);
    }

    protected ImageDecoderException decode(DecoderInputBuffer inputBuffer, BitmapOutputBuffer outputBuffer, boolean reset) {
        ByteBuffer byteBuffer = (ByteBuffer) Assertions.checkNotNull(inputBuffer.e);
        // The bytes are read from array index 0 for remaining() bytes, so the buffer must be
        // backed by an array that starts at offset 0.
        Assertions.checkState(byteBuffer.hasArray());
        Assertions.checkArgument(byteBuffer.arrayOffset() == 0);
        try {
            int max = this.maxOutputSize;
            if (max == -1) {
                Context context = this.context;
                if (context != null) {
                    // Limit to twice the display size, scaled by the tile counts when known.
                    Point displaySize = Util.getDisplaySize(context);
                    int width = displaySize.x;
                    int height = displaySize.y;
                    androidx.media3.common.a_2 format = inputBuffer.c;
                    if (format != null) {
                        int tileCountHorizontal = format.N;
                        if (tileCountHorizontal != -1) {
                            width *= tileCountHorizontal;
                        }
                        int tileCountVertical = format.O;
                        if (tileCountVertical != -1) {
                            height *= tileCountVertical;
                        }
                    }
                    // Example: a 1080 by 1920 display with format.N 2 and format.O 3 gives 2160
                    // and 5760, so max is 11520 - 1 = 11519.
                    max = (Math.max(width, height) * 2) - 1;
                } else {
                    // Without a Context, the limit falls back to a fixed 4096.
                    max = 4096;
                }
            }
            outputBuffer.bitmap = bitmaps.BitmapDecoding.decode(byteBuffer.array(), byteBuffer.remaining(), null, max);
        } catch (ParserException e) {
            // ParserException is caught before IOException so that it gets this specific message.
            return new ImageDecoderException("Could not decode image data with BitmapFactory.", e);
        } catch (IOException e) {
            return new ImageDecoderException(e);
        }
        outputBuffer.timeUs = inputBuffer.g;
        // Returning null signals success to the caller.
        return null;
    }

    public static final class Builder implements ImageDecoder.Factory {
        private final Context context;
        private int maxSize;

        public Builder(Context context) {
            this(context, null);
        }

        private Builder(Context context, DecoderOptions options) {
            this.context = context;
            // Starts at -1, so built decoders size their limit from the display; the options
            // argument is ignored.
            this.maxSize = -1;
        }

        @Override
        public BitmapImageDecoder createDecoder() {
            return new BitmapImageDecoder(this.context, null, this.maxSize);
        }

        @Override
        public int supportsFormat(androidx.media3.common.a_2 format) {
            String str = format.o;
            if (str != null && MimeTypeUtil.isImage(str)) {
                // Images with a MIME type that Util supports map to L0_2.p(4), other images to
                // p(1), and a null or non-image type to p(0).
                return Util.isSupportedImageMimeType(format.o) ? L0_2.p(4) : L0_2.p(1);
            }
            return L0_2.p(0);
        }
    }
}
