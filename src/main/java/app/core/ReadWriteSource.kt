/*
 * Combines RouteRegistrar and ModuleRegistry into one type without adding members.
 */
package app.core

abstract interface ReadWriteSource : RouteRegistrar, ModuleRegistry
