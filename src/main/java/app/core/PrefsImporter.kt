/*
 * Replaces a key-value store's contents with a UTF-8 JSON object of string pairs read from a data
 * source.
 */
package app.core

import com.bilibili.lib.blconfig.internal.TypedContext

import java.io.InputStreamReader

class PrefsImporter : Function2<DataSource, TypedContext, Unit> {
    override fun invoke(source: DataSource, context: TypedContext) {
        val map = InputStreamReader(source.openInputStream(), Charsets.UTF_8).buffered()
            .use { JsonHelper.instance().fromJson(it, MapTypeToken().getType()) as Map<*, *> }
        // Clearing first means that keys absent from the JSON are removed.
        val editor = context.c().edit().clear()
        for ((key, value) in map) {
            editor.putString(key as String?, value as String?)
        }
        editor.apply()
    }
}
