/*
 * Runs interceptors in order: each step hands the interceptor at its index a chain pointing one
 * past it, so calling proceed reaches the next one.
 */
package app.core

class InterceptorChain(
    val interceptors: List<Interceptor>, val index: Int,
    override val request: Request
) : Interceptor.Chain {
    fun proceed(request: Request): Response2 {
        if (index >= interceptors.size) throw AssertionError("no interceptors added to the chain")
        val next = InterceptorChain(interceptors, index + 1, request)
        val interceptor = interceptors[index]
        return interceptor.intercept(next)
    }
}
