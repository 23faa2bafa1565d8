/*
 * Collects device descriptors from android.os.Build into string maps. getOsInfo gives the OS
 * version, brand, model and radio version. getHardwareInfo gives the serial, ABIs, manufacturer
 * and other build fields, with the serial resolved by getSerialNumber.
 */
package app.core

import android.Manifest
import android.os.Build
import com.bilibili.lib.biliid.utils.hasPermission
import com.priletix.framework.base.BiliContext

fun getOsInfo(): Map<String, String> = hashMapOf<String, String>().apply {
    put("os", "android")
    put("osver", Build.VERSION.RELEASE)
    put("brand", Build.BRAND)
    put("model", Build.MODEL)
    val band = Build.getRadioVersion()
    // getRadioVersion may return null, which is stored as an empty string so every map value stays
    // non-null.
    put("band", band ?: "")
}

fun getSerialNumber(): String {
    // Below API 26 a non-blank Build.SERIAL wins; otherwise Build.getSerial is used only on API 26 or later
    // with READ_PHONE_STATE granted, else an empty string.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) Build.SERIAL?.takeIf { it.isNotBlank() }?.let { return it }
    return if (hasPermission(BiliContext.getApplication(), Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial()
    else ""
}

fun getHardwareInfo(): Map<String, String> = hashMapOf<String, String>().apply {
    // An empty serial still gets a "serial" key.
    put("serial", getSerialNumber())
    put("device", Build.DEVICE)
    put("display", Build.DISPLAY)
    put("cpu_abi", Build.CPU_ABI)
    put("cpu_abi2", Build.CPU_ABI2)
    put("manufacturer", Build.MANUFACTURER)
    put("hardware", Build.HARDWARE)
    put("product", Build.PRODUCT)
    put("fingerprint", Build.FINGERPRINT)
}
