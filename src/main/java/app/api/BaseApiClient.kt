package app.api

import retrofit2.Call
import retrofit2.Response
import sa.lornelio.data.models.dto.ApiResponse
import java.io.IOException

/**
 * Runs Retrofit calls synchronously and keeps each one under its tag while it runs, so cancel(tag)
 * can abort it.
 */
abstract class BaseApiClient {

    private val runningCalls = HashMap<String, MutableList<Call<*>>>()

    fun cancel(tag: String) {
        synchronized(runningCalls) { runningCalls.remove(tag) }?.forEach { it.cancel() }
    }

    private fun register(tag: String, call: Call<*>) {
        synchronized(runningCalls) { runningCalls.getOrPut(tag) { ArrayList() }.add(call) }
    }

    private fun unregister(tag: String, call: Call<*>) {
        synchronized(runningCalls) {
            runningCalls[tag]?.let { if (it.remove(call) && it.isEmpty()) runningCalls.remove(tag) }
        }
    }

    /**
     * Returns the parsed body with httpCode set from the HTTP response. An HTTP error or an empty
     * body gives Status -1. A failed connection gives httpCode -1, a cancelled call 411 (Idle).
     */
    fun <T> executeCall(call: Call<ApiResponse<T>>, tag: String): ApiResponse<T> {
        register(tag, call)
        return try {
            val response = call.execute()
            val body = response.body() ?: ApiResponse(serverMessage = response.message())
            body.httpCode = response.code()
            body
        } catch (e: IOException) {
            ApiResponse(serverMessage = e.message, httpCode = if (call.isCanceled) 411 else -1)
        } finally {
            unregister(tag, call)
        }
    }

    fun <T> executeAndWait(call: Call<T>, tag: String): Response<T> {
        register(tag, call)
        try {
            return call.execute()
        } finally {
            unregister(tag, call)
        }
    }
}
