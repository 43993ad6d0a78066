/*
 * A list row item whose stable id hashes the name followed by the number, so "x" and 3 hash "x3".
 */
package app.classdetail.students

import app.ui.adapter.BaseIdentifiable

data class UpcomingClassStudentItem(val name: String, val number: Int) : BaseIdentifiable() {
  private val itemId = (name + number).hashCode().toLong()

  override fun getStableId(): Any = itemId
}
