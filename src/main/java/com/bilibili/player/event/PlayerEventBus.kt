/*
 * Routes integer event codes to registered EventDispatcher2 listeners, keeping one list per code
 * in a concurrent map. register adds a listener under each code, dispatch forwards the code and
 * payload to every listener on that code, and unregister removes a listener from all codes and
 * drops codes left empty. The whole map is parceled through Java serialization.
 */
package com.bilibili.player.event

import android.os.Parcel
import android.os.Parcelable
import app.core.EventDispatcher2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import tv.danmaku.android.log.BLog

class PlayerEventBus : Parcelable {
    private val tag = "PlayerEventBus"

    var listeners = ConcurrentHashMap<Int, MutableList<EventDispatcher2>>()

    constructor()
    constructor(parcel: Parcel) : this() {
        listeners = parcel.readSerializable() as ConcurrentHashMap<Int, MutableList<EventDispatcher2>>
    }

    fun dispatch(event: Int, vararg data: Any) {
        listeners[event]?.let { listeners ->
            if (listeners.isEmpty()) return
            listeners.forEach { it.dispatch(event, *data) }
        }
    }

    fun register(listener: EventDispatcher2, events: List<Int>) {
        if (events.isEmpty()) {
            BLog.i(tag, "are you serious?")
            return
        }

        for (event in events) {
            var listenerList = listeners[event]
            // Copy-on-write lists let dispatch iterate while other threads register or unregister.
            if (listenerList == null) listenerList = CopyOnWriteArrayList<EventDispatcher2>()

            if (!listenerList.contains(listener)) {
                listenerList.add(listener)
                // putIfAbsent settles races: if another thread stored a list for this event first,
                // the listener goes into that stored list and the local one is discarded.
                val stored = listeners.putIfAbsent(event, listenerList)
                if (stored != null && stored !== listenerList && !stored.contains(listener)) stored.add(listener)
            }
        }
    }

    fun unregister(listener: EventDispatcher2) {
        val iterator = listeners.keys.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            val listenerList = (listeners[event]) ?: continue
            if (listenerList.contains(listener)) {
                listenerList.remove(listener)
                if (listenerList.isEmpty())
                    // ConcurrentHashMap allows removal through its key iterator, so an event is
                    // dropped once its last listener is removed.
                    iterator.remove()
            }
        }
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(listeners)
    }

    companion object CREATOR : Parcelable.Creator<PlayerEventBus> {

        override fun createFromParcel(parcel: Parcel): PlayerEventBus { return PlayerEventBus(parcel) }

        override fun newArray(size: Int): Array<PlayerEventBus?> { return arrayOfNulls(size) }
    }
}
