/*
 * Parcelable enum of business types, written to a Parcel as its ordinal and rebuilt by indexing
 * values().
 */
package com.bilibili.player.constant

import android.os.Parcel
import android.os.Parcelable

enum class BusinessType : Parcelable {
    /**
     * 投稿业务
     */
    TYPE_UGC,

    /**
     * PGC业务
     */
    TYPE_PGC;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Since the ordinal is written, reordering constants changes what stored parcels decode
        // to.
        parcel.writeInt(ordinal)
    }

    companion object CREATOR : Parcelable.Creator<BusinessType> {
        override fun createFromParcel(parcel: Parcel): BusinessType {
            // Reading 2 or more throws ArrayIndexOutOfBoundsException.
            return values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<out BusinessType?> = Array<BusinessType?>(size) { null }
    }
}
