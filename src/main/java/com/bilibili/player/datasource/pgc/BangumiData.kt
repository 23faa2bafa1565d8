/*
 * Carries a BangumiSeason and a BusinessType through the CommonData contract, and makes part of it
 * parcelable. Only the type crosses a parcel: writeToParcel writes mType, which reads and writes
 * businessType, and the parcel constructor reads it back, so season is null after unparceling.
 */
package com.bilibili.player.datasource.pgc

import android.os.Parcel
import android.os.Parcelable
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.datasource.CommonData

class BangumiData:CommonData {

    var season: BangumiSeason? = null

    var businessType: BusinessType = BusinessType.TYPE_PGC

    override var mType: BusinessType
        get() { return businessType }
        set(value) { businessType = value }

    constructor() : super()

    constructor(parcel: Parcel) : super() {
        // A null read falls back to TYPE_PGC, the same value as the field default.
        businessType = parcel.readParcelable<BusinessType>(BusinessType::class.java.classLoader) ?: BusinessType.TYPE_PGC
    }


    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mType, flags)
    }

    companion object CREATOR : Parcelable.Creator<CommonData> {

        override fun createFromParcel(parcel: Parcel): CommonData { return BangumiData(parcel) }

        override fun newArray(size: Int): Array<CommonData?> { return arrayOfNulls(size) }
    }
}
