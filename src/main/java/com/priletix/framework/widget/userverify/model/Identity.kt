/*
 * Holds a role, info and icon string as a parcelable model. writeToParcel writes the three fields
 * in the same order that the Parcel constructor reads them back, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.priletix.framework.widget.userverify.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Identity(
    var role: String? = "",
    var info: String? = "",
    var icon: String? = ""
) : Parcelable {

    /**
     * Reads must stay in role, info, icon order to match writeToParcel; a null string written out
     * comes back null, not as the empty-string default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(role)
        parcel.writeString(info)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Identity> {
        override fun createFromParcel(parcel: Parcel): Identity {
            return Identity(parcel)
        }

        override fun newArray(size: Int): Array<Identity?> {
            return arrayOfNulls(size)
        }
    }
}
