package app.core

import com.bilibili.api.base.Empty
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The Neurons collector on the API host: a package of events as a JSON body (the public header
 * and the events). [reportTo] posts the same to another collector (a redirect or custom IP).
 */
interface NeuronApi {
    @POST("intl/ott/report/neuron")
    fun report(@Body events: RequestBody): Call<Empty>

    @POST
    fun reportTo(@Url url: String, @Body events: RequestBody): Call<Empty>
}
