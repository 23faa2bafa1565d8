/*
 * Reads a JSON stream into an ABBean and writes it to preferences.
 */
package app.core

import com.bilibili.lib.blconfig.internal.ABBean
import com.bilibili.lib.blconfig.internal.TypedContext

internal class AbConfigLoader : (ConfigSource, TypedContext) -> Unit {

    override fun invoke(source: ConfigSource, context: TypedContext) {
        val config = source.openStream().bufferedReader().use {
            JsonUtils.parser().fromJson(it, object : TypeRef<ABBean>() {}.type) as ABBean
        }

        // Clearing first leaves only keys from the new config.
        val editor = context.preferences.edit().clear()
        config.saveTo(editor)
        editor.apply()
    }
}
