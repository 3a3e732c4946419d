package app.list

import android.graphics.Bitmap
import app.browser.FrameBuffer
import app.ui.BitmapConverter
import coil.map.Mapper
import coil.request.Options

/** Lets the image loader show a window's screenshot: the frame's pixels as a bitmap. */
class FrameBufferMapper : Mapper<FrameBuffer, Bitmap> {
    override fun map(data: FrameBuffer, options: Options): Bitmap = BitmapConverter.toBitmap(data)
}
