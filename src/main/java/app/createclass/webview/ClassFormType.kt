/*
 * Three serializable form variants; edit and repost also carry the existing class id.
 */
package app.createclass.webview

import java.io.Serializable

sealed class ClassFormType : Serializable {
  object CreateForm : ClassFormType()
  data class EditClass(val classId: String) : ClassFormType()
  data class RepostClass(val classId: String) : ClassFormType()
}
