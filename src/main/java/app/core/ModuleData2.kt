/*
 * A plain holder for a module's name, bootstrap mode, priority, attribute pairs and dependencies;
 * toString prints the array's contents.
 */
package app.core

import com.bilibili.lib.blrouter.BootStrapMode

class ModuleData2(val name: String, val mode: BootStrapMode, val priority: Int, val attributes: Array<Pair<String, String>>, val dependencies: List<Any>) {
    override fun toString(): String {
        return "ModuleData(name='$name', mode=$mode, priority=$priority, attributes=${attributes.contentToString()}, dependencies=$dependencies)"
    }
}
