/*
 * TypeToken giving Gson the OnlineClassDetails type for per-class detail entries.
 */
package app.cache.disk

import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails
import com.google.gson.reflect.TypeToken

internal class OnlineClassDetailsType : TypeToken<OnlineClassDetails>()
