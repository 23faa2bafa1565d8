package com.priletix.framework.neuron.model.material

/** What every batch of events says about the app and the device that sent it. */
data class PublicHeader(
    val appName: String,
    val appVersion: String,
    val buildNumber: Int,
    val platformType: Int,
    val deviceId: String,
    val deviceModel: String,
    val brand: String
)
