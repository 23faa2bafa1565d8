/*
 * Exception carrying a numeric code and errorMsg; the inherited message is left null.
 */
package com.bilibili.error

data class BiliException(val code: Int, val errorMsg: String): Exception()
