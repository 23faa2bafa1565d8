/*
 * Infix helpers that chain route requests and responses; each merge function is an alias for a
 * with function.
 */
package app.core

import android.content.Intent
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

infix fun RouteRequest.withOriginalRequest(originalRequest: RouteRequest): RouteRequest {
    // The new request takes the original's request code and no forward target. It keeps the
    // original as prev with code -1 and FLAG_ACTIVITY_FORWARD_RESULT, so a result goes back to
    // whoever started the original.
    return this.toBuilder().requestCode(originalRequest.requestCode).forward(null)
        .prev(
            originalRequest.toBuilder()
                .requestCode(-1)
                .flags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                .build()
        ).build()
}

infix fun RouteResponse.withPriorRuntimeResponse(priorRuntimeResponse: RouteResponse?): RouteResponse {
    // A null argument returns this response unchanged; otherwise the copy keeps its own
    // priorResponse.
    return priorRuntimeResponse?.let {
        copy(priorResponse = this.priorResponse, priorRuntimeResponse = priorRuntimeResponse)
    } ?: this
}

infix fun RouteRequest.mergeRequests(other: RouteRequest) = withOriginalRequest(other)

infix fun RouteResponse.mergeResponses(other: RouteResponse) = withPriorResponse(other)

infix fun RouteResponse.mergeRuntimeResponses(other: RouteResponse) = withPriorRuntimeResponse(other)

infix fun RouteResponse.withPriorResponse(priorResponse: RouteResponse?): RouteResponse {
    return priorResponse?.let {
        copy(priorResponse = it)
    } ?: this
}
