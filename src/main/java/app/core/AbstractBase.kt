/*
 * Empty abstract base class that declares no members or state.
 */
package app.core

abstract class AbstractBase {
}
