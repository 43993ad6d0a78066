/*
 * Shows the inherited class-students screen with an injected view model and keeps the
 * registrations label in step with that model's student count. The presenter must be injected
 * before viewModel or the onCreate binding reads it, since reading a lateinit field before
 * assignment throws.
 */
package com.qualarel.zumbaanywhere.view.home.upcoming.students

import android.os.Bundle
import android.widget.TextView
import app.classdetail.students.ClassStudentsViewModel
import app.home.empty.students.ClassStudentsActivity
import app.network.error.bindObservableUntil
import com.meldetor.zinrecord.R
import javax.inject.Inject

class UpcomingClassStudentsActivity: ClassStudentsActivity() {
    companion object {
    }

    @Inject
    lateinit var presenter: ClassStudentsViewModel

    /**
     * Returns the injected presenter, so the parent class and this activity share one view model
     * instance.
     */
    override val viewModel: app.home.empty.students.ClassStudentsViewModel get() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each emitted count rewrites the registrations label.
        bindObservableUntil(presenter.studentCount) {
            findViewById<TextView>(R.id.class_students_students_amount).text = getString(R.string.class_students_registrations, it)
        }
    }

}
