package com.bilibili.lib.blrouter

import app.core.ToStringHelper

/**
 * A data class, which contains information of the result returned
 * by the handler of the target.
 */
data class RouteResponse @JvmOverloads constructor(
    /**
     * The response code.
     */
    val code: Code,
    /**
     * The original request.
     */
    val request: RouteRequest,
    /**
     * The delivered message
     */
    val message: String? = code.name,
    /**
     * The real result.
     */
    val obj: Any? = null,
    /**
     * The entry of the redirected request.
     */
    val redirect: RouteRequest? = null,
    /**
     * The entry of the prior response.
     */
    val priorResponse: RouteResponse? = null,
    /**
     * The entry of the prior response in this runtime.
     */
    val priorRuntimeResponse: RouteResponse? = null,
    /**
     * To indicate which type of result is.
     */
    val flags: Int = 0,
) {
    /**
     * Fields are written by ToStringHelper under the label "Response" instead of the data class
     * default format.
     */
    override fun toString(): String {
        val builder = StringBuilder(128)
        ToStringHelper.appendFields(this, builder, "Response", 0)
        return builder.toString()
    }

    /**
     * Only OK counts as ok; REDIRECT and FOUND_STUB do not.
     */
    val isOk: Boolean
        get() = code == Code.OK

    /**
     * Creates a follow-up response; by default this response becomes its prior response.
     */
    @JvmOverloads
    fun derive(
        code: Code = this.code,
        request: RouteRequest = this.request,
        message: String? = this.message,
        obj: Any? = this.obj,
        redirect: RouteRequest? = this.redirect,
        priorResponse: RouteResponse? = this,
        priorRuntimeResponse: RouteResponse? = null,
        flags: Int = this.flags,
    ): RouteResponse = RouteResponse(code, request, message, obj, redirect, priorResponse, priorRuntimeResponse, flags)

    /**
     * message defaults to the constant's name, so renaming a constant changes the default message
     * text.
     */
    enum class Code {
        /**
         * OK, everything is good.
         */
        OK,
        /**
         * Redirect to another request.
         */
        REDIRECT,
        /**
         * Bad request.
         */
        BAD_REQUEST,
        /**
         * Unauthorized.
         */
        UNAUTHORIZED,
        /**
         * Forbidden.
         */
        FORBIDDEN,
        /**
         * Not found
         */
        NOT_FOUND,
        /**
         * Error.
         */
        ERROR,
        /**
         * Request not found, but a stub was found.
         */
        FOUND_STUB,
        /**
         * Unsupported.
         */
        UNSUPPORTED;
    }
    /**
     * Empty companion, so extension functions can be declared on RouteResponse.Companion.
     */
    companion object
}
