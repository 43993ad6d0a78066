/*
 * Header row whose stable id comes only from the hash of its text.
 */
package app.attendance.students

import app.ui.adapter.BaseIdentifiable

data class SectionNameItem(val text: String) : BaseIdentifiable() {
    override fun getStableId(): Any = text.hashCode().toLong()
}
