/*
 * Turns an error response body into an ErrorMessage subtype by parsing it as ErrorResponse JSON
 * and checking which kind of error it reports.
 */
package com.lorvitec.clevergig.shared.network.models

import com.google.gson.Gson
import okhttp3.ResponseBody

class ApiErrorFactory {

    companion object {
        fun create(response: ResponseBody?): ErrorMessage {
            if (response == null) {
                return UnknownError()
            }

            // Reading the body with string() consumes it, and any read or parse failure falls back
            // to UnknownError.
            return try {
                val errorResponse = Gson().fromJson(response.string(), ErrorResponse::class.java)
                // Checks run in order, so an update-available error wins over the other matches.
                when {
                    errorResponse.isUpdateAvailableError() -> UpdateAvailableApiError(errorResponse.errorMessage())
                    errorResponse.isForceAcceptGigError() -> ForceAcceptGigError(errorResponse.errorMessage())
                    errorResponse.isDefaultApiError() -> DefaultApiError(errorResponse.errorMessage())
                    else -> UnknownError()
                }
            } catch (e: Exception) {
                UnknownError()
            }
        }
    }
}
