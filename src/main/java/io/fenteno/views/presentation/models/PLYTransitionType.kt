/*
 * Lists the transition styles, with JSON names set by SerialName, and parcels each constant by its
 * Kotlin name.
 */
package io.fenteno.views.presentation.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PLYTransitionType : Parcelable {
    @SerialName("full_screen") FULLSCREEN,
    @SerialName("push") PUSH,
    @SerialName("modal") MODAL,
    @SerialName("drawer") DRAWER,
    @SerialName("popin") POPIN;

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the constant name rather than the SerialName, so FULLSCREEN goes into the parcel as
     * "FULLSCREEN", not "full_screen".
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<PLYTransitionType> {
        override fun createFromParcel(parcel: Parcel): PLYTransitionType {
            // valueOf throws IllegalArgumentException for an unknown name, and the !! throws if
            // the parcel held a null string.
            return PLYTransitionType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PLYTransitionType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PLYTransitionType> = Creator()
    }
}
