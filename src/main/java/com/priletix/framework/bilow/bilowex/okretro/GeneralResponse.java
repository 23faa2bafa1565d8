/*
 * Adds a generic typed data payload to the inherited response fields.
 */
package com.priletix.framework.bilow.bilowex.okretro;

import androidx.annotation.Keep;

@Keep
public class GeneralResponse<T> extends BaseResponse {
    public T data;
}
