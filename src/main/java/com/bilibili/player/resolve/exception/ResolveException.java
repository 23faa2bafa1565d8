/*
 * Checked base exception for resolve failures; getCode returns 0 here, and subclasses override it
 * to report their own numeric error code.
 */
package com.bilibili.player.resolve.exception;

public class ResolveException extends Exception {
    public ResolveException() {
        super();
    }

    public ResolveException(String message) {
        super(message);
    }

    public ResolveException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResolveException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return 0;
    }
}
