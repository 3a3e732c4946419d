/*
 * View and resource helpers: they fade views, suspend until the next layout pass, look up colours,
 * drawables and strings by resource id and paint a vertical colour gradient over a text view's
 * text. setTextWithColor chains the string and colour lookups for status labels. JvmName exposes
 * these top-level functions to Java as the class ViewUtils.
 */
@file:JvmName("ViewUtils")

package app.locale

import android.animation.Animator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.quarato.feature.help.utils.HelpDrawableResourceNotFound
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Each call replaces the view's running alpha animation and its listener; passing null clears an
 * earlier listener.
 */
fun View.fadeOut(duration: Long = 500, listener: Animator.AnimatorListener? = null) {
  animate().alpha(0f).setDuration(duration).setListener(listener)
}

fun View.fadeIn(duration: Long = 500, listener: Animator.AnimatorListener? = null) {
  animate().alpha(1f).setDuration(duration).setListener(listener)
}

/**
 * Resumes after the next layout change, even if the view is already laid out; the listener is
 * removed on its first call or on cancellation.
 */
suspend fun View.awaitLayout(): Unit =
    suspendCancellableCoroutine { cont ->
      val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
          // Removing the listener before resuming stops a later layout from resuming the same
          // continuation twice.
          v?.removeOnLayoutChangeListener(this)
          cont.resume(Unit)
        }
      }
      addOnLayoutChangeListener(listener)
      cont.invokeOnCancellation { removeOnLayoutChangeListener(listener) }
    }

fun View.getColorCompat(@ColorRes color: Int): Int =
    ContextCompat.getColor(context, color)

fun Context.getDrawableOrThrow(@DrawableRes drawable: Int): Drawable {
  return ContextCompat.getDrawable(this, drawable)
      ?: throw HelpDrawableResourceNotFound("Drawable with res id: $drawable not found!")
}

fun View.getStringRes(@StringRes stringRes: Int): String {
  return context.getString(stringRes)
}

fun AppCompatTextView.applyGradient(context: Context, vararg colors: Int) {
  // Spaces the colour stops evenly from 0 to 1; three colours give 0, 0.5 and 1.
  val positions = colors.mapIndexed { index, _ -> index.toFloat() / (colors.size - 1) }
  // The gradient spans the height at call time, so it needs a laid-out view, for example after
  // awaitLayout().
  paint.shader = LinearGradient(
      0f,
      0f,
      0f,
      height.toFloat(),
      colors.map { ContextCompat.getColor(context, it) }.toIntArray(),
      positions.toFloatArray(),
      Shader.TileMode.CLAMP,
  )
}

fun AppCompatTextView.setTextWithColor(@StringRes text: Int, @ColorRes color: Int) {
  setText(text)
  setTextColor(getColorCompat(color))
}
