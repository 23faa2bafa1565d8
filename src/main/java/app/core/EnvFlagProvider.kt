/*
 * Maps an Env to a Boolean store and a String store.
 */
package app.core

import com.bilibili.lib.foundation.env.Env

internal interface EnvFlagProvider {

    fun isEnabled(env: Env): KeyValueStore2<Boolean>

    fun getValue(env: Env): KeyValueStore2<String>

}
