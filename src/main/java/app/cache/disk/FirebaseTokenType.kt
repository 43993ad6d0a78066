/*
 * TypeToken giving Gson the FirebaseTokenResponse type for token cache entries.
 */
package app.cache.disk

import com.qualarel.zumbaanywhere.api.model.FirebaseTokenResponse
import com.google.gson.reflect.TypeToken

internal class FirebaseTokenType : TypeToken<FirebaseTokenResponse>()
