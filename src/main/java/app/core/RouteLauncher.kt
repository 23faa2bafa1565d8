/*
 * Fixes RouteLauncherBase as an abstract type and adds no members.
 */
package app.core

abstract class RouteLauncher : RouteLauncherBase()
