package app.classdetail.students

import app.calendar.remote.ClassDetailsRepository
import app.classdetail.ClassDetailsViewModel
import app.error.AppError
import app.livestream.attendees.ChatNode
import app.network.error.leftOption
import app.network.error.onlySuccess
import com.qualarel.zumbaanywhere.api.model.ClassStudent
import w.b.t
import y.a.g0.o
import y.a.p_2

class ClassStudentsViewModel(
        classId: String,
        classDaos: ClassDetailsRepository,
        chatMessagesNode: ChatNode) :
        ClassDetailsViewModel(classId, classDaos, chatMessagesNode) {

  /**
   * Numbers students from 1 in list order. A list of three yields 1, 2, 3. An empty list yields no
   * items.
   */
  object ClassStudentsMapper : o<List<ClassStudent>, List<e.h.a.a>> {
    override fun apply(students: List<ClassStudent>): List<e.h.a.a> = students.mapIndexed { index, classStudent ->
      UpcomingClassStudentItem(classStudent.studentName, index + 1)
    }
  }

  private val items: p_2<List<e.h.a.a>>

  override fun studentItems() = items

  /**
   * Failures only, from class details and registered students, interleaved into one stream.
   */
  private val onlyErrors = p_2.merge(
          classDetailsResult.leftOption(),
          registeredStudentsResult.leftOption())

  override fun chatMessages(): p_2<t<AppError>> = onlyErrors

  init {
    // Only successful student results reach the list. Failures surface through onlyErrors instead.
    items = registeredStudentsResult.onlySuccess().map(ClassStudentsMapper)
  }
}
