/*
 * Reuses the students screen of ClassStudentsActivity and hands it a ClassAttendanceViewModel as
 * its view model. It also shows a line of text with registration and attendance counts.
 */
package com.qualarel.zumbaanywhere.view.home.past.students

import android.os.Bundle
import android.widget.TextView
import app.network.error.bindObservableUntil
import app.home.empty.students.ClassStudentsActivity
import app.home.empty.students.ClassStudentsViewModel
import app.attendance.students.ClassAttendanceViewModel
import com.meldetor.zinrecord.R
import javax.inject.Inject

class SyraRelStudentsActivity : ClassStudentsActivity() {
    @Inject
    internal lateinit var presenter: ClassAttendanceViewModel


    /**
     * The getter returns the injected presenter on each read, so whatever the base class reads
     * must come after injection.
     */
    override val viewModel: ClassStudentsViewModel get() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each emission is destructured into registrations and attendances, and both counts are
        // formatted into a single string.
        bindObservableUntil(presenter.attendanceCount) { (registrations, attendances) ->
            findViewById<TextView>(R.id.class_students_students_amount).text =
                    getString(R.string.class_students_registrations_attended, registrations, attendances)
        }
    }

    companion object
}
