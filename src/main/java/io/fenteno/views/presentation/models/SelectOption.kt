/*
 * Carries a selection setting (optional id, min, option strings, default flag) that is read from
 * JSON and passed as a Parcelable. Writes and reads follow the same field order.
 */
package io.fenteno.views.presentation.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SelectOption(
    val id: String? = null,
    val min: Int = 1,
    val options: List<String> = listOf(),
    val default: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(min)
        // options is non-null, so createStringArrayList never returns null for parcels written
        // here.
        parcel.writeStringList(options)
        // The boolean is sent as an int, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (default) 1 else 0)
    }

    class Creator : Parcelable.Creator<SelectOption> {
        override fun createFromParcel(parcel: Parcel): SelectOption {
            return SelectOption(
                id = parcel.readString(),
                min = parcel.readInt(),
                options = parcel.createStringArrayList()!!,
                default = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SelectOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectOption> = Creator()
    }
}
