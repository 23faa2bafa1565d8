/*
 * Concrete ComponentBase subclass that adds no fields or methods.
 */
package app.core;

public final class EmptyComponent extends ComponentBase {
}
