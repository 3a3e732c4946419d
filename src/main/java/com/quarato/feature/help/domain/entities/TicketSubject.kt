/*
 * Parcelable pairing a string resource id with a text tag, written as an int then a string and
 * read back in that same order.
 */
package com.quarato.feature.help.domain.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class TicketSubject(
    @param:StringRes val stringResId: Int,
    val tag: String,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(stringResId)
            writeString(tag)
        }
    }

    companion object CREATOR : Parcelable.Creator<TicketSubject> {
        override fun createFromParcel(source: Parcel): TicketSubject {
            val stringResId = source.readInt()
            // The tag was written from a non-null String; if the parcel yields null here, !!
            // throws NullPointerException.
            val tag = source.readString()!!
            return TicketSubject(stringResId, tag)
        }

        override fun newArray(size: Int): Array<TicketSubject?> = arrayOfNulls(size)
    }
}
