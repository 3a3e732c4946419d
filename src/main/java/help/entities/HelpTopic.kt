/*
 * Help topic pairing an id, icon, label resource and untyped FAQ list.
 */
package help.entities

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class HelpTopic(
    val helpTopicId: HelpTopicId,
    @DrawableRes val iconResId: Int,
    @StringRes val stringResId: Int,
    val faqs: List<*>
) {
    companion object {
        private val EMPTY = HelpTopic(HelpTopicId.NONE, 0, 0, listOf<Unit>())
        /**
         * Each access returns one shared instance.
         */
        val empty: HelpTopic get() = EMPTY
    }
}
