/*
 * Lets every response through unchanged, but signals the maintenance checker whenever the status
 * code is 500 or higher.
 */
package app.http

import app.base.MaintenanceChecker
import okhttp3.Interceptor
import okhttp3.Response

class MaintenanceInterceptor(private val maintenanceChecker: MaintenanceChecker) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())
    if (response.code() >= 500) {
      maintenanceChecker.checkForMaintenanceProcessor.onNext(Unit)
    }
    return response
  }
}
