/*
 * Turns an AppError into user-facing text and logs it. For HTTP errors, the response's error body
 * is parsed as a JSON ApiError, and its message is used, or its title if the message is null.
 * Network failures get the no-internet string. Anything else, including a missing or unparsable
 * body, falls back to the default error string. logAndGetMessage works out the message first, then
 * logs the error under a tag chosen by its type.
 */
package app.error

import android.content.res.Resources
import app.calendar.remote.SignedOutUserState
import app.network.error.HttpError
import app.network.error.NetworkConnectionError
import app.network.error.Utils
import com.qualarel.zumbaanywhere.api.model.ApiError
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.meldetor.zinrecord.R

fun getDefaultMessage(resources: Resources): String =
    resources.getString(R.string.error_default)

fun getErrorMessage(error: AppError, resources: Resources): String =
    when (error) {
      is HttpError -> error.httpError.httpException.response()?.errorBody()?.let { errorBody ->
        try {
          Gson().fromJson(errorBody.charStream(), ApiError::class.java)?.let { it.message ?: it.title }
        } catch (e: JsonSyntaxException) {
          Utils.logErrorThrowable("ErrorMessageHandler", "Cannot parse error", e)
          // This return leaves getErrorMessage entirely and skips the elvis fallback below.
          return getDefaultMessage(resources)
        } catch (e: JsonIOException) {
          Utils.logErrorThrowable("ErrorMessageHandler", "Cannot parse error", e)
          return getDefaultMessage(resources)
        }
      }
          ?: getDefaultMessage(resources)
      is NetworkConnectionError -> resources.getString(R.string.error_no_internet_connection)
      else -> getDefaultMessage(resources)
    }

fun logAndGetMessage(error: AppError, resources: Resources): String {
  val message = getErrorMessage(error, resources)
  if (error is NetworkConnectionError || error is SignedOutUserState) {
    // These errors are tagged with their toString, and the log carries the throwable's message.
    Utils.logErrorThrowable(error.toString(), error.throwable?.message, error.throwable)
  } else {
    Utils.logErrorThrowable(error.javaClass.simpleName, null, error.throwable)
  }
  return message
}
