package app.attendance.students

import e.h.a.b

data class SectionNameItem(val text: String) : b() {
    /**
     * Derived from the text alone, so headers with equal text give equal values.
     */
    override fun d(): Any = text.hashCode().toLong()
}
