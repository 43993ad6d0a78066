/*
 * Central registry of cache inputs, each pairing a file key with the Gson type needed to read and
 * write it back. Fixed keys are values, and per-id keys are functions.
 */
package app.cache.disk

import app.firebase.auth.FirebaseTokenCache
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import com.qualarel.zumbaanywhere.api.model.UserResponse
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object CacheKeys {
    /**
     * An anonymous TypeToken subclass keeps the generic List<OnlineClass> argument, which a plain
     * class literal would lose to erasure.
     */
    val ONLINE_CLASSES_TYPE = CacheInput("online_classes", object : TypeToken<List<OnlineClass>>() {}.type)

    val USER_TYPE = CacheInput("user", object : TypeToken<UserResponse>() {}.type)

    val COMMENTS_KEY: (String) -> CacheInput = CacheKeyFactory.COMMENTS_FACTORY

    val STUDENTS_KEY: (String) -> CacheInput = CacheKeyFactory.STUDENTS_FACTORY

    val DETAILS_KEY: (String) -> CacheInput = CacheKeyFactory.DETAILS_FACTORY

    val URL_IP_KEY: (String) -> CacheInput = CacheKeyFactory.URL_IP_FACTORY

    val FIREBASE_TOKEN_KEY: (FirebaseTokenCache.CacheKey) -> CacheInput = FirebaseTokenKeyFactory

    data class CacheInput(val key: String, val type: Type)
}
