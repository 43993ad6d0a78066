package app.di.factory

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that allows network traffic to pass through this as if there is no interceptor
 */
class PassThroughInterceptor : Interceptor
{
    override fun intercept(chain: Interceptor.Chain): Response
    {
        // Exceptions from later interceptors or the call itself reach the caller untouched.
        return chain.proceed(chain.request())
    }
}
