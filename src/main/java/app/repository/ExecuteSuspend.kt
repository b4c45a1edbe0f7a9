package app.repository

import ng.b_2

suspend fun executeSuspend(call: b_2<*>): Result<Any?> {
    return try {
        val response = call.d()
        val body = response.a()
        // Success needs a passing response check and a non-null body; thrown exceptions also
        // become failures.
        if (response.e() && body != null) {
            Result.success(body)
        } else {
            val error = response.d()?.y()
            Result.failure(Throwable(error))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
