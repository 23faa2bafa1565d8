/*
 * Request and reply holders for a key lookup: Param lists the AB and config keys wanted, and
 * Result maps each key to its value alongside app and device details.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

import java.util.HashMap

@Keep
class Configurations {

    @Keep
    class Param {
        var ab_keys: Array<String>? = null
        var config_keys: Array<String>? = null
    }

    @Keep
    class Result {
        var ab: HashMap<String, Boolean>? = null //key value
        var config: HashMap<String, String>? = null //key value
        var mobi_app: String = "bstar_t_a"
        var device: String? = null
        var version_code: Int = 0
        var version_name: String = ""
    }
}
