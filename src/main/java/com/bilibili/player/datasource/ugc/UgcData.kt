/*
 * Carries a UgcView and a BusinessType through the CommonData contract, and makes part of it
 * parcelable. Only the type crosses a parcel: writeToParcel writes mType, which maps onto
 * businessType, and the parcel constructor reads it back, so season is null after unparceling.
 */
package com.bilibili.player.datasource.ugc

import android.os.Parcel
import android.os.Parcelable
import com.bilibili.model.ugc.UgcView
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.datasource.CommonData

class UgcData:CommonData {
    var season: UgcView? = null

    var businessType: BusinessType = BusinessType.TYPE_UGC

    override var mType: BusinessType
        get() { return businessType }
        set(value) { businessType = value }

    constructor() : super()

    constructor(parcel: Parcel) : super() {
        // A null read falls back to TYPE_UGC, the same value as the field default.
        businessType = parcel.readParcelable<BusinessType>(BusinessType::class.java.classLoader) ?: BusinessType.TYPE_UGC
    }


    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mType, flags)
    }

    companion object CREATOR : Parcelable.Creator<CommonData> {

        override fun createFromParcel(parcel: Parcel): CommonData { return UgcData(parcel) }

        override fun newArray(size: Int): Array<CommonData?> { return arrayOfNulls(size) }
    }
}
