/*
 * Gson-mapped data holding a platform tag and keyed change items, with a lookup that picks the
 * device's item.
 */
package app.core

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class CStruct(
    @SerializedName(value = "v")

    var headerVer:Long,
    @SerializedName(value = "p")

    var platform:String,
    @SerializedName(value = "version")

    var items:Map<String, ChangeItem>
) {
    fun selectItemForDevice(): ChangeItem {
        check(platform.lowercase(Locale.getDefault()) == "android")

        // Tries the configured item key first, then "default"; requireNotNull throws if both are
        // absent.
        val item: ChangeItem = requireNotNull(items[AppGlobals.config.itemKey().toString()] ?:
        items["default"])

        return item

    }

}
