package view.util

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Runs [action] only when [value] differs (by equals) from the value stored under [key]; the
 * value is stored first. A fresh view has no tag, so the first call with a non-null value runs.
 */
fun <T : View, V> T.setTagIfChanged(value: V, key: Int = R.id.view_tag_key, action: (T, V) -> Unit) {
    if (getTag(key) != value) {
        setTag(key, value)
        action(this, value)
    }
}

/**
 * Sets the string resource [res] unless it is the one set last.
 */
fun TextView.setTextRes(@StringRes res: Int) = setTagIfChanged(res) { view, id -> view.setText(id) }

/**
 * Sets [value] unless it is the text set last.
 */
fun TextView.setTextString(value: String) = setTagIfChanged(value) { view, text -> view.text = text }
