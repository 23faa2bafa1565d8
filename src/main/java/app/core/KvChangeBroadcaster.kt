/*
 * Shares changed keys of a named key-value store between the app's processes through broadcasts.
 * receiveKeys derives the action from the package name and registers a receiver for it. syncKeys
 * broadcasts the store name, sending process and keys under that action. Receivers skip broadcasts
 * from their own process. syncKeys uses whichever action receiveKeys last set.
 */
package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

class KvChangeBroadcaster : MultiProcessKvSync {
    var receiver: KvChangeReceiver? = null
    var action = ""
    override fun syncKeys(context: Context, keys: ArrayList<String>, kvName: String, post: Boolean) {
        // Any exception from building or sending is swallowed, so a failed sync is not reported to
        // the caller.
        try {
            val intent = Intent(action)
                .putExtra("extra:name", kvName)
                .putExtra("extra:process", context.processName)
                .putStringArrayListExtra("extra:keys", keys)
            // The action doubles as receiverPermission, so only receivers holding that permission
            // get the broadcast.
            context.sendBroadcast(
                intent,
                action
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Removing a store sends nothing to other processes.
     */
    override fun removeKv(context: Context, kvName: String) {
        // do nothing
    }

    override fun receiveKeys(context: Context, callback: (Context, String, ArrayList<String>) -> Unit) {
        // The action and the permission are the same string, built from the package name.
        action = permissionName(context)
        val receiver = KvChangeReceiver(callback)
        this.receiver = receiver
        // Exported (to the app's other processes, which hold the permission): Android 14 wants
        // a dynamic receiver to say so.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(action),
            action,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    class KvChangeReceiver(val callback: (Context, String, ArrayList<String>) -> Unit) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A process's own changes are already applied, so its own broadcasts are ignored.
            if (intent.getStringExtra("extra:process") == context.processName) {
                return
            }
            val name = intent.getStringExtra("extra:name")
            val keys = intent.getStringArrayListExtra("extra:keys")
            // Broadcasts missing the name or keys are dropped without a callback.
            if (name != null && keys != null) {
                callback(context, name, keys)
            }
        }
    }

    fun permissionName(context: Context): String {
        return context.packageName + ".permission.BLKV"
    }
}
