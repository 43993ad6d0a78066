/*
 * Holds one cached value: read returns it as an Option, write stores it, clear removes it.
 */
package app.cache.disk

import arrow.core.Option
import java.io.IOException

interface CacheStore<T> {

    @Throws(IOException::class)
    fun read(): Option<T>

    @Throws(IOException::class)
    fun write(value: T)

    fun clear()
}
