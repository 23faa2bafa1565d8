/*
 * Param names a zip file, a target extract path and a security flag; Result reports success and a
 * resulting path, all nullable.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class UnzipFile {
    @Keep
    class Param {
        var zip_file: String? = null
        var extract_path: String? = null
        var security: Boolean? = null
    }

    @Keep
    class Result {
        var success: Boolean? = null
        var path: String? = null
    }
}
