package app.attendance.students

import com.qualarel.zumbaanywhere.api.model.RegistrationMethod
import e.h.a.b

data class SyraRelStudentItem(
        val name: String,
        val registrationMethod: RegistrationMethod,
        val isAttendee: Boolean
) : b() {

    /**
     * Built from all three fields, so items equal in every field give equal values.
     */
    override fun d(): Any = (name + registrationMethod + isAttendee).hashCode().toLong()

}
