/*
 * Adapts the base students view model so it emits numbered list items and one merged error stream.
 * Successful registered-student results become UpcomingClassStudentItem rows. Failures from both
 * the class-details result and the registered-students result flow into errors().
 */
package app.classdetail.students

import app.calendar.remote.ClassDetailsRepository
import app.home.empty.students.ClassStudentsViewModel as BaseClassStudentsViewModel
import app.error.AppError
import app.livestream.attendees.ChatNode
import app.network.error.toLeftOptions
import app.network.error.onlySuccessObservable
import arrow.core.Option
import com.qualarel.zumbaanywhere.api.model.ClassStudent
import io.reactivex.Observable
import io.reactivex.functions.Function

class ClassStudentsViewModel(
        classId: String,
        classDaos: ClassDetailsRepository,
        chatMessagesNode: ChatNode) :
        BaseClassStudentsViewModel(classId, classDaos, chatMessagesNode) {

  object ClassStudentsMapper : Function<List<ClassStudent>, List<app.ui.adapter.RxIdentifiable>> {
    /**
     * Numbers start at 1, so the third student in the list gets number 3.
     */
    override fun apply(students: List<ClassStudent>): List<app.ui.adapter.RxIdentifiable> = students.mapIndexed { index, classStudent ->
      UpcomingClassStudentItem(classStudent.studentName, index + 1)
    }
  }

  private val items: Observable<List<app.ui.adapter.RxIdentifiable>>

  override fun studentItems() = items

  /**
   * Each source contributes only its failure side as options, and merge interleaves them in
   * arrival order.
   */
  private val onlyErrors = Observable.merge(
          classDetailsResult.toLeftOptions(),
          registeredStudentsResult.toLeftOptions())

  override fun errors(): Observable<Option<AppError>> = onlyErrors

  init {
    items = registeredStudentsResult.onlySuccessObservable().map(ClassStudentsMapper)
  }
}
