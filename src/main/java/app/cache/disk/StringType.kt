/*
 * TypeToken for plain String values, used by the URL-to-IP cache entries.
 */
package app.cache.disk

import com.google.gson.reflect.TypeToken

internal class StringType : TypeToken<String>()
