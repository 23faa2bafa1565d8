/*
 * Looks up the device's Bluetooth address and wraps it in a one-entry map under the key "btmac".
 * The lookup first reads the adapter's mService field by reflection and calls its getAddress
 * method, then falls back to the Settings.Secure value "bluetooth_address" when that result is
 * blank; each step logs and swallows its own exceptions.
 */
package app.core

import android.bluetooth.BluetoothAdapter
import android.provider.Settings
import com.priletix.framework.base.BiliContext
import tv.danmaku.android.log.BLog

fun buildDeviceIdMap(): MutableMap<String, String?> {
    return hashMapOf<String, String?>().apply {
        put("btmac", getBluetoothAddress())
    }
}

fun getBluetoothAddress(): String? {
    val context = BiliContext.getApplication()
    var bluetoothAddress: String? = ""
    val adapter = BluetoothAdapter.getDefaultAdapter()
    try {
        val mServiceField = adapter.javaClass.getDeclaredField("mService")
        mServiceField.isAccessible = true
        val bluetoothManagerService: Any? = mServiceField.get(adapter)
        if (bluetoothManagerService != null) {
            bluetoothAddress = bluetoothManagerService.javaClass.getMethod("getAddress")
                .invoke(bluetoothManagerService) as String?
        }
    } catch (ignore: Exception) {
        BLog.e("biliid.bluetooth", ignore.cause)
    }

    try {
        // If the reflective call returned null, the !! throws here, the catch below logs it, and
        // the function returns null without consulting Settings.
        if (bluetoothAddress!!.isBlank()) {
            bluetoothAddress = Settings.Secure.getString(
                context!!.contentResolver,
                "bluetooth_address"
            )
        }
    } catch (ignore: Exception) {
        BLog.e("biliid.bluetooth", ignore.cause)
    }

    return bluetoothAddress
}
