/*
 * Mutable holder pairing an int count with a long millisecond timestamp.
 */
package app.core;

public class IntLongPair {
    public int count;
    public long timeMillis;
}
