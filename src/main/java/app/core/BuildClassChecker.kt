package app.core

/**
 * 检查 android.os.Build 类是否可用
 */
val hasAndroidBuild: Boolean = runCatching { Class.forName("android.os.Build") }.isSuccess
