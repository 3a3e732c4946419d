/*
 * Converts between FrameBuffer and Bitmap by copying raw pixel bytes in each direction.
 */
package app.ui;

import app.browser.FrameBuffer;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public abstract class BitmapConverter {
    public static final Bitmap toBitmap(FrameBuffer frameBuffer) {
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(frameBuffer.getWidth(), frameBuffer.getHeight(), Bitmap.Config.ARGB_8888);
        // The pixel array must hold at least width*height*4 bytes, or copyPixelsFromBuffer throws;
        // a 2×3 frame, for example, needs 24 bytes.
        bitmapCreateBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frameBuffer.getPixels()));
        return bitmapCreateBitmap;
    }

    public static final FrameBuffer fromBitmap(Bitmap bitmap) {
        // The buffer is sized as rowBytes times height, so any row padding is counted; the
        // bitmap's own config decides the byte layout.
        ByteBuffer byteBufferAllocate = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(byteBufferAllocate);
        return new FrameBuffer(bitmap.getWidth(), bitmap.getHeight(), byteBufferAllocate.array());
    }
}
