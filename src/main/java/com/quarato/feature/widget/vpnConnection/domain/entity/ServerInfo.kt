/*
 * Carries a server's country and country name through a Parcel; writeToParcel writes the two
 * strings and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.quarato.feature.widget.vpnConnection.domain.entity

import android.os.Parcel
import android.os.Parcelable

data class ServerInfo(
    val country: String,
    val countryName: String,
) : Parcelable {
    /**
     * Read order must match writeToParcel; a null string comes back as an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(country)
        parcel.writeString(countryName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<ServerInfo> {
                override fun createFromParcel(parcel: Parcel): ServerInfo = ServerInfo(parcel)

                override fun newArray(size: Int): Array<ServerInfo?> = arrayOfNulls(size)
            }
    }
}
