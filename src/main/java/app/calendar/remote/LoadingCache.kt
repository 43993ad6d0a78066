/*
 * Stores one loader result per key under a lock, so concurrent callers get the same value.
 */
package app.calendar.remote

class LoadingCache<K, V>(private val loader: (K) -> V) {
    private val cache = hashMapOf<K, V>()

    operator fun get(key: K): V = synchronized(cache) {
        cache[key] ?: loader(key).also { cache[key] = it }
    }
}
