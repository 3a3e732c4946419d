/*
 * Parcelable pair of integer ids, a question id and an answer id, flattened by hand as two ints
 * that CREATOR reads back in the same order.
 */
package com.quarato.feature.help.domain.entities

import android.os.Parcel
import android.os.Parcelable

data class RelatedFaq(
    val quesResId: Int,
    val ansResId: Int,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel, or the ids come back
     * swapped; flags are unused.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(quesResId)
            writeInt(ansResId)
        }
    }

    companion object CREATOR : Parcelable.Creator<RelatedFaq> {
        override fun createFromParcel(source: Parcel): RelatedFaq {
            val quesResId = source.readInt()
            val ansResId = source.readInt()
            return RelatedFaq(
                quesResId,
                ansResId,
            )
        }

        override fun newArray(size: Int): Array<RelatedFaq?> = arrayOfNulls(size)

    }

}
