/*
 * Row model for one past-class student, identified by hashing its name, registration method and
 * attendee flag joined as text.
 */
package app.attendance.students

import com.qualarel.zumbaanywhere.api.model.RegistrationMethod
import app.ui.adapter.BaseIdentifiable

data class PastClassStudentItem(
        val name: String,
        val registrationMethod: RegistrationMethod,
        val isAttendee: Boolean
) : BaseIdentifiable() {

    override fun getStableId(): Any = (name + registrationMethod + isAttendee).hashCode().toLong()

}
