/*
 * Resolve error that carries a negative error code and an HTTP status, and nests a subclass for a
 * code value that was not recognized. Constructors without an HTTP status set it to 200.
 * getMessage puts the code before the text only when the code is nonzero.
 */
package com.bilibili.player.resolve.exception;

public class ResolveMediaSourceException extends ResolveException {
    /**
     * error param
     */
    public static final int MR_RESOLVE_ERROR_PARAMS = -1;
    public static final int MR_RESOLVE_ERROR_CREATE_RESOLVER = -2;
    /**
     * error resolve
     */
    public static final int MR_RESOLVE_ERROR_RESOLVE = -3;
    /**
     * error third resolve
     */
    public static final int MR_RESOLVE_ERROR_RESOLVE_THIRD = -4;
    /**
     * error resolve http request
     */
    public static final int MR_RESOLVE_ERROR_RESOLVE_HTTP = -5;
    /**
     * error resolve format
     */
    public static final int MR_RESOLVE_ERROR_RESOLVE_FORMAT = -6;
    /**
     * error resolve durls
     */
    public static final int MR_RESOLVE_ERROR_RESOLVE_DURLS = -7;
    /**
     * Private, yet the nested class below can still pass it to the outer constructor.
     */
    private static final int MR_RESOLVE_ERROR_RESOLVE_INVALID_CODE = -8;
    public static final int MR_RESOLVE_ERROR_FORMAT_NOT_MATCHED = -9;
    public static final int MR_RESOLVE_ERROR_UNKNOWN_QUALITY = -10;

    private int mCode = 0;
    private int mHttpCode = 200;

    public static class ResolveInvalidCodeException extends ResolveMediaSourceException {

        public ResolveInvalidCodeException(int code) {
            // The rejected code becomes the detail text, so code 42 gives the message "-8:42" and
            // getInvalidCode returns 42.
            super("" + code, MR_RESOLVE_ERROR_RESOLVE_INVALID_CODE);
            invalidCode = code;
        }

        public int getInvalidCode() {
            return invalidCode;
        }

        private int invalidCode;
    }

    public ResolveMediaSourceException(String detailMessage, int code) {
        super(detailMessage);
        mCode = code;
        mHttpCode = 200;
    }

    public ResolveMediaSourceException(String detailMessage, int httpCode, int code) {
        super(detailMessage);
        mCode = code;
        mHttpCode = httpCode;
    }

    /**
     * Wrapping a cause leaves the code at 0, so getMessage returns the plain superclass message
     * with no prefix.
     */
    public ResolveMediaSourceException(Throwable throwable) {
        super(throwable);
        mCode = 0;
        mHttpCode = 200;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    @Override
    public String getMessage() {
        // Code 0 means no code was assigned, so the message stays unchanged.
        if (mCode != 0) {
            String msg = super.getMessage();
            return mCode + ":" + (msg != null ? msg : "");
        } else {
            return super.getMessage();
        }
    }
}
