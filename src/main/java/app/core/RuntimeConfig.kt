package app.core

/** Facts about this run of the app that the events are sent with; NeuronHelper builds it once. */
data class RuntimeConfig(
    val startTime: Long,
    val pid: Int,
    val appId: String,
    val sdkVersion: String,
    val osVersion: String,
    val uid: String,
    val abTestGroup: String,
    val versionCode: Int
)
