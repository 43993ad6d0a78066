/*
 * Holds TagLogger, an HttpLoggingInterceptor logger whose log method drops every message it
 * receives.
 */
package app.di.factory

import okhttp3.logging.HttpLoggingInterceptor

class NetworkModule
{
    class TagLogger(private val tag: String) : HttpLoggingInterceptor.Logger
    {
        override fun log(message: String)
        {
            // Messages are discarded
        }
    }
}
