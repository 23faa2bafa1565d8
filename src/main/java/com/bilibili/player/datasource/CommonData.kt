/*
 * Carries per-playback settings such as business type, item index, progress, flags and an event
 * bus, and moves them through Android Parcels. The parcel constructor must read fields in exactly
 * the order writeToParcel writes them. extraInfoParam is not written, so it is null after a round
 * trip.
 */
package com.bilibili.player.datasource

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.core.ListenerState
import app.core.PlayerForceParam
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.event.PlayerEventBus

@Keep
open class CommonData : Parcelable {
    open var mType: BusinessType = BusinessType.TYPE_UGC
    var itemIndex: Int = 0
    var progress: Int = 0
    var home: Boolean = false
    var mEnableDefaultPreloadStrategy: Boolean = false
    var mPlayerEventBus: PlayerEventBus? = null
    var extraInfoParam: ListenerState? = null

    // Always reads as null; assigned values are ignored.
    var playerForceParam: PlayerForceParam?
        get() = null
        set(value) {}

    constructor(parcel: Parcel) : this() {
        // The non-null assertion throws if the parcel holds null in the type slot.
        mType = parcel.readParcelable(BusinessType::class.java.classLoader)!!
        itemIndex = parcel.readInt()
        progress = parcel.readInt()
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        home = parcel.readByte() != 0.toByte()
        mPlayerEventBus = parcel.readParcelable(PlayerEventBus::class.java.classLoader)
        mEnableDefaultPreloadStrategy = parcel.readByte() != 0.toByte()
    }

    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mType, flags)
        parcel.writeInt(itemIndex)
        parcel.writeInt(progress)
        parcel.writeByte(if (home) 1 else 0)
        parcel.writeParcelable(mPlayerEventBus, flags)
        parcel.writeByte(if (mEnableDefaultPreloadStrategy) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "mType:$mType"
    }

    /**
     * Named CREATOR so Android finds the static field it needs to rebuild instances, and newArray
     * returns slots of null to be filled.
     */
    companion object CREATOR : Parcelable.Creator<CommonData> {
        override fun createFromParcel(parcel: Parcel): CommonData {
            return CommonData(parcel)
        }

        override fun newArray(size: Int): Array<CommonData?> {
            return arrayOfNulls(size)
        }
    }
}
