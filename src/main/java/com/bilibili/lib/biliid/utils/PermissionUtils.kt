package com.bilibili.lib.biliid.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds [permission]; false without a context. */
fun hasPermission(context: Context?, permission: String): Boolean =
    context != null &&
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
