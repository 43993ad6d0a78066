/*
 * Splits the class's registered students into those who attended and those who did not, and builds
 * one item list for the students screen, with a header before each group that has students. Both
 * groups are derived from the same registeredStudentsResult stream. studentItems and
 * attendanceCount join them again with combineLatest, so neither emits until both inputs have
 * emitted. Errors from the class details and registered students results are merged into one
 * stream.
 */
package app.attendance.students

import app.calendar.remote.ClassDetailsRepository
import app.error.AppError
import app.home.empty.students.ClassStudentsViewModel
import app.livestream.attendees.ChatNode
import app.network.error.toLeftOptions
import app.network.error.onlySuccessObservable
import arrow.core.Option
import com.qualarel.zumbaanywhere.api.model.ClassStudent
import app.ui.adapter.RxIdentifiable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class ClassAttendanceViewModel(
        classId: String,
        classDaos: ClassDetailsRepository,
        chatMessagesNode: ChatNode,
        labels: AttendanceLabels
) : ClassStudentsViewModel(classId, classDaos, chatMessagesNode) {

    private val attendees: Observable<List<ClassStudent>> = registeredStudentsResult.onlySuccessObservable()
            .map { registeredStudents -> registeredStudents.filter { it.attended } }

    private val registeredWithoutAttendees: Observable<List<ClassStudent>> = registeredStudentsResult.onlySuccessObservable()
            .map { registeredStudents -> registeredStudents.filter { !it.attended } }

    val studentItems: Observable<List<RxIdentifiable>> =
            Observables.combineLatest(attendees, registeredWithoutAttendees)
                    .map { (attended, registered) ->
                        val list = mutableListOf<RxIdentifiable>()
                        // With attended [A] and registered [B, C], the list is attendedText, A,
                        // registeredText, B, C. A group with no students adds neither its header
                        // nor any items, so a class with no students yields an empty list.
                        if (attended.isNotEmpty()) {
                            list.add(SectionNameItem(text = labels.attendedText))
                            list.addAll(attended.map { PastClassStudentItem(it.studentName, it.enumRegistrationMethod, isAttendee = true) })
                        }
                        if (registered.isNotEmpty()) {
                            list.add(SectionNameItem(text = labels.registeredText))
                            list.addAll(registered.map { PastClassStudentItem(it.studentName, it.enumRegistrationMethod, isAttendee = false) })
                        }
                        // toList makes a new read-only list, so the emitted value cannot be
                        // changed through the mutable builder.
                        list.toList()
                    }

    // Combines the student count with the number of attendees.
    val attendanceCount: Observable<Pair<Int, Int>> = Observables.combineLatest(
            studentCount,
            attendees.map { it.size }
    )

    // The forms the students screen reads the lists and errors by
    override fun studentItems() = studentItems
    override fun errors() = errors

    /**
     * merge forwards each option as soon as either source emits it, with no fixed order between
     * the two sources.
     */
    val errors: Observable<Option<AppError>> =
            Observable.merge(classDetailsResult.toLeftOptions(), registeredStudentsResult.toLeftOptions())

    data class AttendanceLabels(val attendedText: String, val registeredText: String)

}
