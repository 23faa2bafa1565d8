/*
 * Declares an empty class with no state or behavior here.
 */
package app.core

class ReservedPlaceholder
