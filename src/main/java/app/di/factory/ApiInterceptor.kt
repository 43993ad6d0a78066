package app.di.factory

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor of the refresh and health-check client: asks for JSON and adds no Authorization
 * header, since these calls run without the access token.
 */
class ApiInterceptor : Interceptor
{
    override fun intercept(chain: Interceptor.Chain): Response
    {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .build())
    }
}
