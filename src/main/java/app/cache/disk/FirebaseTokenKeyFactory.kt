/*
 * Builds the token cache input: the key is the fixed prefix followed directly by the CacheKey's
 * string form, with no separator.
 */
package app.cache.disk

import app.firebase.auth.FirebaseTokenCache

internal object FirebaseTokenKeyFactory : (FirebaseTokenCache.CacheKey) -> CacheKeys.CacheInput {

    override operator fun invoke(cacheKey: FirebaseTokenCache.CacheKey): CacheKeys.CacheInput {
        return CacheKeys.CacheInput("user_firebase_token" + cacheKey, FirebaseTokenType().type)
    }
}
