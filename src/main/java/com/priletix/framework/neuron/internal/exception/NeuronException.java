/*
 * Pairs an IOException message and cause with a numeric error code and an optional count. The
 * codes are grouped by range: 1001–1009 for file failures, 2001–2008 for SQL failures and
 * 3001–3006 for general failures such as service start, event size, memory and I/O. Code that
 * catches IOException also catches this type.
 */
package com.priletix.framework.neuron.internal.exception;

import androidx.annotation.NonNull;

import java.io.IOException;

public class NeuronException extends IOException {
    public static final int E_FILE_INVALID = 1001;
    public static final int E_FILE_NAME_INVALID = 1002;
    public static final int E_FILE_READ = 1003;
    public static final int E_FILE_NAME_PARSE = 1004;
    public static final int E_FILE_INVALID_TIME = 1005;
    public static final int E_FILE_DATA_PARSE = 1006;
    public static final int E_FILE_SERIALIZE = 1007;
    public static final int E_FILE_DELETE = 1008;
    public static final int E_FILE_SAVE = 1009;
    public static final int E_SQL_NAME_INVALID = 2001;
    public static final int E_SQL_QUERY = 2002;
    public static final int E_SQL_SAVE = 2003;
    public static final int E_SQL_DELETE = 2004;
    public static final int E_SQL_FULL = 2005;
    public static final int E_SQL_INVALID_TIME = 2006;
    public static final int E_SQL_DATA_PARSE = 2007;
    public static final int E_SQL_SERIALIZE = 2008;

    public static final int E_UNKNOWN = 3001;
    public static final int E_START_LOCAL_SERVICE = 3002;
    public static final int E_START_REMOTE_SERVICE = 3003;
    public static final int E_EVENT_SIZE_BEYOND = 3004;
    public static final int E_OOM = 3005;
    public static final int E_IOEXCEPTION = 3006;

    private int mCode;
    /**
     * Only the three-argument constructor sets this; every other constructor leaves it at 0.
     */
    private int mCount;

    /**
     * Leaves the message null, so toString shows the code and the class name only.
     */
    public NeuronException(int code) {
        mCode = code;
    }

    public NeuronException(String message, int code) {
        super(message);
        mCode = code;
    }

    public NeuronException(String message, int code, int count) {
        super(message);
        mCode = code;
        mCount = count;
    }

    public NeuronException(String message, Throwable cause, int code) {
        super(message, cause);
        mCode = code;
    }

    public NeuronException(Throwable cause, int code) {
        super(cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public int getCount() {
        return mCount;
    }

    @NonNull
    @Override
    public String toString() {
        // For code 2005 and message "full", this gives NeuronException{mCode=2005} followed by
        // Throwable's class-name-and-message text.
        return "NeuronException{mCode=" + mCode + "} " + super.toString();
    }
}
