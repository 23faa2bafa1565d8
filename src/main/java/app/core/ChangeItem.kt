/*
 * Gson-mapped change entry with the short JSON keys d, m, u and v. Two entries are equal, and hash
 * alike, when all four fields match.
 */
package app.core

import com.google.gson.annotations.SerializedName

class ChangeItem(
    @SerializedName("d")
    val diffs: Map<String, String>?,
    @SerializedName("m")
    val md5: String,
    @SerializedName("u")
    val url: String,
    @SerializedName("v")
    val cv: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChangeItem) return false
        if (diffs != other.diffs) return false
        if (md5 != other.md5) return false
        if (url != other.url) return false
        if (cv != other.cv) return false
        return true
    }

    override fun hashCode(): Int {
        // A null diffs map counts as 0. Each later field is folded in with the multiplier 31, in
        // declaration order.
        var r = diffs?.hashCode() ?: 0
        r = 31 * r + md5.hashCode()
        r = 31 * r + url.hashCode()
        r = 31 * r + cv.hashCode()
        return r
    }

    override fun toString(): String = "CItem(diffs=$diffs, md5=$md5, url=$url, cv=$cv)"
}
