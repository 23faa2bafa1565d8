/*
 * Deprecated marker interface with no members, for the old list exposure framework.
 */
package app.core

@Deprecated("旧列表曝光框架，弃用")
interface LegacyExposureFramework
