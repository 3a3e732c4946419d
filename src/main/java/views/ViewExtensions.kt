package views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest

fun View.showIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows [text], or hides the view for an empty one. */
fun TextView.showText(text: CharSequence?) {
    this.text = text
    showIf(!text.isNullOrEmpty())
}

fun ImageView.loadImage(url: String) {
    Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(url).target(this).build())
}

/** Applies a column count to the list once it changes. */
fun RecyclerView.insets(columns: Int, apply: (RecyclerView, Int) -> Unit) {
    val current = (layoutManager as? androidx.recyclerview.widget.GridLayoutManager)?.spanCount
    if (current != columns) apply(this, columns)
}
