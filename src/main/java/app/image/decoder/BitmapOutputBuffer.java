/*
 * Decoder output buffer that holds a decoded Bitmap; clear drops the bitmap before the base clear
 * runs.
 */
package app.image.decoder;

import android.graphics.Bitmap;

import decoding.DecoderOutputBuffer;

public abstract class BitmapOutputBuffer extends DecoderOutputBuffer {
    public Bitmap bitmap;

    @Override
    public void clear() {
        this.bitmap = null;
        super.clear();
    }
}
