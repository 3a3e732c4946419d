/*
 * Email subject option: drawable icon, string resource and tag.
 */
package help.entities

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class EmailSubjectItem(
    @DrawableRes val iconResId: Int,
    @StringRes val stringResId: Int,
    val tag: String
) {
    companion object {
        private val EMPTY = EmailSubjectItem(0, 0, "")
        /**
         * Returns the same shared instance on every call.
         */
        fun getEmpty() = EMPTY
    }
}
