/*
 * Mutable holder that pairs a nullable ChronosPackage with a nullable ChronosRunner; both start as
 * null.
 */
package app.core

import com.bilibili.cron.ChronosPackage

class ChronosPackageHolder {

    var chronosPackage: ChronosPackage? = null

    var runner: ChronosRunner? = null
}
