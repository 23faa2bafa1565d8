/*
 * Reads and writes the player's settings directly in SharedPreferences, then tells the observers
 * registered for that exact key. setPlayerContainer must run before any get or put, because it
 * opens the file into the lateinit field. Observers are kept per key in deferred lists, and
 * onDestroy drops them while the stored values stay. The play config is held only in memory and is
 * read only by the preference source's flip check.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import com.bilibili.player.resource.PlayConfig
import com.bilibili.player.service.Scope

/**
 * The player's settings store (PlayerContainer.settingsStore): the player's preferences in the
 * app's SharedPreferences file "player_settings", with observers per key, and the play config the
 * current media resource came with.
 */
class PlayerPreferences : PreferenceStore {
    private lateinit var preferences: SharedPreferences
    /**
     * One observer may sit under several keys. The contains check in addKeyObserver keeps it once
     * per key, and removeKeyObserver takes it off every key's list.
     */
    private val observers = HashMap<String, DeferredCollections.DeferredList<KeyListener>>()
    private var playConfig: PlayConfig? = null
    private var scope: Scope = Scope.Player

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        preferences = playerContainer.context.applicationContext
            .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    override fun onCreate(bundle: PlayerBundle?) = Unit

    override fun onDestroy() {
        observers.clear()
    }

    override fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    override fun getFloat(key: String, defaultValue: Float) = preferences.getFloat(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)

    /**
     * The elvis turns the platform's nullable result into a non-null String.
     */
    override fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    override fun addKeyObserver(observer: KeyListener, vararg keys: String) {
        keys.forEach { key ->
            val list = observers.getOrPut(key) { DeferredCollections.deferList(ArrayList()) }
            if (!list.contains(observer)) list.add(observer)
        }
    }

    override fun removeKeyObserver(observer: KeyListener) {
        observers.values.forEach { it.remove(observer) }
    }

    override fun putBoolean(key: String, value: Boolean) {
        // apply() updates the in-memory values at once and writes to disk later, so an observer
        // told next already reads the new value.
        preferences.edit().putBoolean(key, value).apply()
        notifyKey(key)
    }

    override fun putFloat(key: String, value: Float) {
        preferences.edit().putFloat(key, value).apply()
        notifyKey(key)
    }

    override fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
        notifyKey(key)
    }

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
        notifyKey(key)
    }

    /** What the current play config allows: flipping the picture when its flip menu is shown. */
    override fun getPreferenceSource(): PreferenceSource = object : PreferenceSource {
        // The check runs on each call, so it follows later updatePlayConfig calls. With no config
        // it answers false.
        override fun isFlipSupported(): Boolean = playConfig?.flipConf?.show == true
    }

    /** A null config keeps the one there is, unless [force] is set. */
    override fun updatePlayConfig(playConfig: PlayConfig?, force: Boolean) {
        // For example, updatePlayConfig(null, false) keeps the current config, while
        // updatePlayConfig(null, true) clears it.
        if (playConfig != null || force) this.playConfig = playConfig
    }

    override fun bindScope(scope: Scope) {
        this.scope = scope
    }

    private fun notifyKey(key: String) {
        // A key nobody observes has no list, so nobody is told.
        observers[key]?.forEachElement { it.onKey(key) }
    }

    companion object {
        const val FILE_NAME = "player_settings"
    }
}
