/*
 * Adds headers to every outgoing request: a JSON Accept, an Accept-Language built from the
 * device's default locale, the user agent, and a bearer token when one is stored. Headers are
 * added to the builder rather than replacing existing ones.
 */
package app.http

import app.data.prefs.UserPreferences
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

class HeadersInterceptor(private val userPreferences: UserPreferences, private val userAgent: String) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {

    val accessToken = userPreferences.accessToken

    val request = chain.request()
        .newBuilder()
        .addHeader("Accept", "application/json")
        .addAcceptLanguage(Locale.getDefault(), default = "en")
        .addHeader("USER-Agent", userAgent)

    // A null or empty token sends the request without an Authorization header.
    if (accessToken?.isNotEmpty() == true) {
      request.addHeader("Authorization", "Bearer $accessToken")
    }

    return chain.proceed(request.build())
  }

  private fun Request.Builder.addAcceptLanguage(locale: Locale, default: String): Request.Builder {
    // Norwegian with country NO becomes "nn". A language that is empty or not 2 to 8 letters falls
    // back to the default, "en".
    val language = locale.language.let { if (it == "no" && locale.country == "NO") "nn" else it }.let {
      if (it.isNotEmpty() && it.matches(LANGUAGE_REGEX)) {
        when (it) {
          "iw" -> "he" // correct deprecated "Hebrew"
          "in" -> "id" // correct deprecated "Indonesian"
          "ji" -> "yi" // correct deprecated "Yiddish"
          else -> it
        }
      } else default
    }

    // A country that is not two letters or three digits, including an empty one, becomes "US".
    // Example: Locale("iw", "IL") gives "he-IL", and Locale("fr") gives "fr-US".
    val country = locale.country.let {
      if (it.matches(COUNTRY_REGEX)) it else "US"
    }

    // join language and country with a hyphen, e.g. "en-US"
    val acceptLanguage = StringBuilder(language).apply {
      if (country.isNotEmpty()) {
        append('-').append(country)
      }
    }.toString()

    return addHeader("Accept-Language", acceptLanguage)
  }

  companion object {
    private val LANGUAGE_REGEX = "\\p{Alpha}{2,8}".toRegex()

    private val COUNTRY_REGEX = "\\p{Alpha}{2}|\\p{Digit}{3}".toRegex()
  }
}
