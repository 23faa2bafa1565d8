/*
 * Wraps an existing Resources object so that string and text lookups first check an in-memory map
 * keyed by resource entry name. They fall back to the wrapped resources when no entry matches or
 * the lookup throws. A hit sends a tracking event carrying the entry name before the mapped text
 * is returned. A single shared instance is created lazily through getOrCreate. Configuration,
 * display metrics and configuration updates are all passed through to the wrapped object rather
 * than held here.
 */
package com.priletix.framework.basecomponet.ui

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import com.bilibili.lib.blconfig.ConfigManager
import com.priletix.framework.neuron.api.Neurons
import java.util.HashMap

class LocalizedResources(private val original: Resources) : Resources(original.assets, original.displayMetrics, original.configuration) {

    companion object {
        /**
         * Shared by all callers: getOrCreate fills it once, and later calls return that first
         * instance even when they pass a different Resources.
         */
        private var instance: LocalizedResources? = null
        /**
         * Keyed by resource entry name, not by id, so every id whose entry name matches gets the
         * same override.
         */
        private var localizedStrings = HashMap<String, CharSequence>()
        /**
         * Read once when the companion is initialized. Any exception from the config lookup yields
         * false, and the value is true only when the flag is on and the SDK level is above M.
         */
        val localizationEnabled: Boolean = try {
            ConfigManager.Companion.ab().get("bstar_localization_platform_test", false) == true && Build.VERSION.SDK_INT > Build.VERSION_CODES.M
        } catch (e: Exception) {
            false
        }

        fun getOrCreate(original: Resources): LocalizedResources {
            if (instance == null) {
                // Double-checked creation: the second null test inside the lock keeps two racing
                // threads from building two instances.
                synchronized(this) {
                    if (instance == null) {
                        instance = LocalizedResources(original)
                    }
                }
            }
            return instance!!
        }
    }

    override fun getString(id: Int): String {
        return try {
            // getResourceEntryName throws for an unknown id; the catch then repeats the plain
            // lookup on the wrapped resources.
            var key = original.getResourceEntryName(id)
            key?.let {
                localizedStrings[it]?.let {
                    val map = HashMap<String, String>()
                    map["key"] = original.getResourceEntryName(id)
                    Neurons.trackT(false, "bstar-localization-did-read-string.track", map, 1, null)
                    return it.toString()
                }

            }

            return original.getText(id).toString()
        } catch (e: Exception) {
            original.getText(id).toString()
        }
    }

    override fun getText(id: Int): CharSequence {
        return try {
            var key = original.getResourceEntryName(id)
            key?.let {
                localizedStrings[it]?.let {
                    val map = HashMap<String, String>()
                    map["key"] = original.getResourceEntryName(id)
                    Neurons.trackT(false, "bstar-localization-did-read-string.track", map, 1, null)
                    return it
                }

            }

            return original.getText(id)
        } catch (e: Exception) {
            original.getText(id)
        }
    }

    override fun getText(id: Int, def: CharSequence?): CharSequence {
        return try {
            var key = original.getResourceEntryName(id)
            key?.let {
                localizedStrings[it]?.let {
                    val map = HashMap<String, String>()
                    map["key"] = original.getResourceEntryName(id)
                    Neurons.trackT(false, "bstar-localization-did-read-string.track", map, 1, null)
                    return it
                }

            }

            return original.getText(id)
        } catch (e: Exception) {
            original.getText(id, def)
        }
    }

    override fun getString(id: Int, vararg formatArgs: Any): String {
        return try {
            var key = original.getResourceEntryName(id)
            key?.let {
                localizedStrings[it]?.let {
                    val map = HashMap<String, String>()
                    map["key"] = original.getResourceEntryName(id)
                    Neurons.trackT(false, "bstar-localization-did-read-string.track", map, 1, null)
                    // The mapped text is used as the format pattern, so an override must carry
                    // placeholders that match formatArgs. A mismatch throws, and the catch falls
                    // back to the original string.
                    return String.format(it.toString(), *formatArgs)
                }
            }

            return original.getString(id, *formatArgs)
        } catch (e: Exception) {
            original.getString(id, *formatArgs)
        }
    }

    override fun getConfiguration(): Configuration {
        return original.configuration
    }

    override fun getDisplayMetrics(): DisplayMetrics {
        return original.displayMetrics
    }

    override fun updateConfiguration(config: Configuration?, metrics: DisplayMetrics?) {
        original.updateConfiguration(config, metrics)
    }
}
