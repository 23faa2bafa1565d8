/*
 * Abstract JSON-specific subtype of ElementBase that adds no members.
 */
package app.core

abstract class JsonElementBase : ElementBase()
