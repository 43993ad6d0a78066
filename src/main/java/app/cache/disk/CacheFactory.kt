/*
 * Builds typed cache stores by key and type, and clears them all.
 */
package app.cache.disk

import java.lang.reflect.Type

interface CacheFactory {

    fun <T> create(key: String, type: Type): CacheStore<T>

    fun clearAll()
}
