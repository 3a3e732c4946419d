/*
 * Describes how a presentation is shown: a transition type, an optional height percentage and
 * optional background colors. kotlinx.serialization reads it from JSON, and Parcelable passes it
 * between Android components. writeToParcel and Creator.createFromParcel must use the same order:
 * the type, then a flag and float, then a flag and colors.
 */
package io.fenteno.views.presentation.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PLYTransition(
    @SerialName("type")
    val type: PLYTransitionType = PLYTransitionType.FULLSCREEN,

    @SerialName("height_percentage")
    val heightPercentage: Float? = null,

    @SerialName("background_colors")
    val backgroundColors: Colors? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        type.writeToParcel(parcel, flags)
        // Each nullable field is preceded by an int flag, 0 for null and 1 for present, so the
        // reader knows whether a value follows.
        if (heightPercentage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(heightPercentage)
        }
        if (backgroundColors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            backgroundColors.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<PLYTransition> {
        override fun createFromParcel(parcel: Parcel): PLYTransition {
            val type = PLYTransitionType.CREATOR.createFromParcel(parcel)
            // Reads must mirror the write order exactly; skipping a flag read would misalign every
            // later field.
            val heightPercentage = if (parcel.readInt() == 0) null else parcel.readFloat()
            val backgroundColors = if (parcel.readInt() == 0) null else Colors.CREATOR.createFromParcel(parcel)

            return PLYTransition(type, heightPercentage, backgroundColors)
        }

        override fun newArray(size: Int): Array<PLYTransition?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PLYTransition> = Creator()
    }
}
