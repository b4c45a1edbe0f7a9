package app.repository

import retrofit2.Call

suspend fun executeSuspend(call: Call<*>): Result<Any?> {
    return try {
        val response = call.execute()
        val body = response.body()
        // Success needs a passing response check (a Void call has no body); thrown exceptions
        // become failures.
        if (response.isSuccessful) {
            Result.success(body)
        } else {
            val error = response.errorBody()?.string()
            Result.failure(Throwable(error))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
