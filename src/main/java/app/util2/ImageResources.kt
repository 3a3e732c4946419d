package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogLevel2
import logging.log

/**
 * Convert from dimension to pixels with default [TypedValue.COMPLEX_UNIT_DIP]
 *
 * @receiver context of the application package from which resources will be extracted
 * @param dimension to convert
 * @return pixels presentation
 * */
fun Context.dpToPx(dimension: Float): Int = dimensionToPixels(this, dimension)

/**
 * applyDimension returns a float that toInt truncates toward zero, e.g. 1 dp at density 1.5 is
 * 1.5, giving 1 px.
 */
private fun dimensionToPixels(context: Context, dimension: Float): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dimension,
    context.resources.displayMetrics
).toInt()

/**
 * Load the drawable resource through the image loader and convert it to a [Bitmap].
 * Loading errors are logged.
 *
 * @return the loaded [Bitmap] or `null` if there is no drawable
 * */
suspend inline fun Context.loadImage(
    @DrawableRes resourceId: Int,
    debugName: String = "$resourceId",
    dispatcher: CoroutineContext = Dispatchers.IO,
    dimension: Float = 48f
): Bitmap? = withContext(dispatcher) {
    // The size is in pixels: the default 48 dp at density 3.0 requests 144 px.
    val request = ImageRequest.Builder(this@loadImage)
        .data(resourceId)
        .size(this@loadImage.dpToPx(dimension))
        .memoryCachePolicy(CachePolicy.DISABLED)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCacheKey(debugName)
        .crossfade(true)
        .allowHardware(true)
        .build()

    val imageLoader = Coil.imageLoader(this@loadImage)
    val result = imageLoader.execute(request)
    // A failed load is only logged, never thrown, and the drawable the result carries is still
    // converted below.
    if (result is ErrorResult) {
        log(LogLevel2.ERROR, { "an error occurred during image resource loading" }, result.throwable)
    }
    // Null when the result has no drawable.
    result.drawable?.toBitmap()
}
