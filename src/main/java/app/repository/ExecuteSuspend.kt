package app.repository

import retrofit2.Call

suspend fun executeSuspend(call: Call<*>): Result<Any?> {
    return try {
        val response = call.execute()
        val body = response.body()
        // Success needs a passing response check and a non-null body; thrown exceptions also
        // become failures.
        if (response.isSuccessful && body != null) {
            Result.success(body)
        } else {
            val error = response.errorBody()?.string()
            Result.failure(Throwable(error))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
