/*
 * Holds two class names that are resolved once, when the object is loaded. Each name falls back to
 * a fixed string if its lookup throws. recoverStackTrace returns its argument unchanged.
 */
package app.core

public object CoroutineNames {
    @JvmField
    public val baseContinuationImplName: String
    @JvmField
    public val stackTraceRecoveryName: String

    init {
        baseContinuationImplName = try {
            Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
        } catch (e: Throwable) {
            "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
        }

        // This resolves to this object's own canonical name, not to the fallback text.
        stackTraceRecoveryName = try {
            CoroutineNames::class.java.canonicalName
        } catch (e: Throwable) {
            "kotlinx.coroutines.internal.StackTraceRecoveryKt"
        }
    }

    @JvmStatic
    public fun <E : Throwable> recoverStackTrace(exception: E): E {
        return exception
    }
}
