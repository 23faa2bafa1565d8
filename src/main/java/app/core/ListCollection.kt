/*
 * Combines CoroutineScope and ObservableCollection into one type, with no members of its own.
 */
package app.core

interface ListCollection<E> : CoroutineScope, ObservableCollection<E>
