/*
 * TypeToken capturing List<ClassStudent>, so Gson can rebuild the list's elements.
 */
package app.cache.disk

import com.qualarel.zumbaanywhere.api.model.ClassStudent
import com.google.gson.reflect.TypeToken

internal class ClassStudentListType : TypeToken<List<ClassStudent>>()
