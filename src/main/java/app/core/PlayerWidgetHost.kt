/*
 * Makes a widget host a CapabilityProvider without adding any members of its own.
 */
package app.core

interface PlayerWidgetHost : CapabilityProvider
