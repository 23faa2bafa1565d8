/*
 * Empty abstract base whose type parameter must itself extend SelfTyped of that same type.
 */
package app.core;

public abstract class SelfTyped<T extends SelfTyped<T>> {

}
