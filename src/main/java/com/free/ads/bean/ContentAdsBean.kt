/*
 * Describes one content ad whose five optional strings can be decoded from JSON, using the
 * big_image and package_name keys, and passed through a Parcel; writeToParcel and CREATOR must
 * keep the same field order.
 */
package com.free.ads.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ContentAdsBean(
    val title: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    @SerialName(value = "big_image")
    val bigImage: String? = null,
    @SerialName(value = "package_name")
    val packageName: String? = null,
):Parcelable{
    companion object {
        @JvmField
        val CREATOR = object :Parcelable.Creator<ContentAdsBean>{
            override fun createFromParcel(source: Parcel): ContentAdsBean {
                // Arguments are read by position in the order writeToParcel wrote them, so
                // reordering either side swaps fields; a string written as null reads back as
                // null.
                return ContentAdsBean(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                )
            }

            override fun newArray(size: Int): Array<ContentAdsBean?> {
                return arrayOfNulls<ContentAdsBean>(size)
            }

        }
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeString(icon)
        dest.writeString(bigImage)
        dest.writeString(packageName)
    }
}
