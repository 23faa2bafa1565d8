/*
 * Wraps one call type; the empty companion gives a CallTrace.Companion receiver for extensions.
 */
package app.core

import com.priletix.framework.rpc.track.model.CallType

class CallTrace(val callType: CallType) {
    companion object
}
