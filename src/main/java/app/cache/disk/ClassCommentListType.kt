/*
 * TypeToken capturing List<ClassComment>, so Gson can rebuild the list's elements.
 */
package app.cache.disk

import com.qualarel.zumbaanywhere.api.model.ClassComment
import com.google.gson.reflect.TypeToken

internal class ClassCommentListType : TypeToken<List<ClassComment>>()
