package app.core

// The code names these library types under other names; each name is the library's own type.

/** retrofit2's Call. */
typealias ApiCall<T> = retrofit2.Call<T>

/** retrofit2's Callback. */
typealias ApiCallback<T> = retrofit2.Callback<T>

/** retrofit2's Response. */
typealias HttpResponse<T> = retrofit2.Response<T>

/** retrofit2's Response, under the name the player code gives it. */
typealias ChronosResponse<T> = retrofit2.Response<T>

/** kotlinx.coroutines' Flow. */
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>

/** kotlinx.coroutines' Flow. */
typealias KFlow<T> = kotlinx.coroutines.flow.Flow<T>

/** kotlinx.coroutines' Flow. */
typealias DataFlow<T> = kotlinx.coroutines.flow.Flow<T>
