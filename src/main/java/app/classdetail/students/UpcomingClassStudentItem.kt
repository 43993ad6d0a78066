package app.classdetail.students

import e.h.a.b

data class UpcomingClassStudentItem(val name: String, val number: Int) : b() {
  /**
   * Computed once from name plus number. For example, "Ana" and 3 hash the string "Ana3".
   */
  private val itemId = (name + number).hashCode().toLong()

  override fun d(): Any = itemId
}
