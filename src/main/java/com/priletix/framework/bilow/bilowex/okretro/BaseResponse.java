package com.priletix.framework.bilow.bilowex.okretro;

import androidx.annotation.Keep;

/**
 * The envelope every API reply comes in, {code, message, data}: its code (0 on success) and
 * message; {@link GeneralResponse} adds the data.
 */
@Keep
public class BaseResponse {
    public int code;
    public String message;
}
