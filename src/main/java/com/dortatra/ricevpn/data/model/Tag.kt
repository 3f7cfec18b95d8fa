/*
 * Gson-mapped tag with nullable id and name, made Parcelable by hand by writing id, then name.
 */
package com.dortatra.ricevpn.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tag> {
            // Reads in the order writeToParcel writes, id then name; the two must stay in step.
            override fun createFromParcel(parcel: Parcel) = Tag(parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
        }
    }
}
