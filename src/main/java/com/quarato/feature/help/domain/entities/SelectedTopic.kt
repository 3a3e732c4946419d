/*
 * Parcelable topic holding an integer id and its list of RelatedFaq entries. The list is written
 * as a count followed by each entry's own fields inline, and CREATOR reads the count first to know
 * how many entries to rebuild.
 */
package com.quarato.feature.help.domain.entities

import android.os.Parcel
import android.os.Parcelable

data class SelectedTopic(
    val stringResId: Int,
    val faqs: List<RelatedFaq>,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(stringResId)
            writeInt(faqs.size)
            faqs.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SelectedTopic> {
        override fun createFromParcel(source: Parcel): SelectedTopic {
            val stringResId = source.readInt()
            // The count comes first so the loop knows how many entries follow; a topic with two
            // faqs takes 1 + 1 + 2×2 = 6 ints in the parcel.
            val len = source.readInt()
            val faqs = ArrayList<RelatedFaq>(len)
            repeat(len) {
                faqs.add(RelatedFaq.CREATOR.createFromParcel(source))
            }
            return SelectedTopic(stringResId, faqs)
        }

        override fun newArray(size: Int): Array<SelectedTopic?> = arrayOfNulls(size)
    }

}
