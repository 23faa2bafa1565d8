/*
 * Resolve error that carries a numeric code chosen by the caller, usually one of the four
 * constants below. getCode reports it and getMessage puts it before the detail text.
 */
package com.bilibili.player.resolve.exception;

public class ResolveJsonException extends ResolveException {
    public static final int RESOLVE_JSON_NULL = 1;
    public static final int RESOLVE_JSON_NOT_PLAYABLE = 2;
    public static final int RESOLVE_JSON_VOD_INDEX_EMPTY = 3;
    public static final int RESOLVE_JSON_EXCEPTION = 4;

    private int mCode;

    public ResolveJsonException(String detailMessage, int code) {
        super(detailMessage);
        mCode = code;
    }

    public ResolveJsonException(Throwable throwable, int code) {
        super(throwable);
        mCode = code;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        // A null detail becomes empty text, so code 3 with no message gives "3:".
        String msg = super.getMessage();
        return mCode + ":" + (msg != null ? msg : "");
    }
}
