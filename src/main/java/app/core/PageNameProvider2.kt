/*
 * Supplies a page name and an optional map of string extras.
 */
package app.core

import com.priletix.pvtracker.timeconsumer.FirebasePageName

import java.util.HashMap

interface PageNameProvider2 {
    fun getPageName(): FirebasePageName
    fun getExtras(): HashMap<String, String>?
}
