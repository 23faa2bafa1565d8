/*
 * Declares an empty public class with no members or constructor parameters.
 */
package app.core

class EmptyHolder2
