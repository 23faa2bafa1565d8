/*
 * A pair of callbacks: onResult takes a ResultContext and onError takes a RequestResult.
 */
package app.core

interface ResultListener2 {
    fun onResult(result: ResultContext)
    fun onError(error: RequestResult)
}
