/*
 * Shows UpcomingClassStudentItem rows with the upcoming_item_class_student layout. The base
 * adapter receives the layout, the item class and a factory that wraps each inflated view in a
 * StudentViewHolder.
 */
package app.classdetail.students

import android.view.View
import app.ui.viewholder.BaseViewHolder
import com.meldetor.zinrecord.R
import app.ui.adapter.BaseDifferenceAdapter
import kotlinx.android.synthetic.main.upcoming_item_class_student.view.*

class StudentsAdapter :
        BaseDifferenceAdapter<UpcomingClassStudentItem>(
                R.layout.upcoming_item_class_student,
                UpcomingClassStudentItem::class,
                StudentViewHolderFactory
        ) {

  private object StudentViewHolderFactory : (View) -> StudentViewHolder {
    override fun invoke(view: View) = StudentViewHolder(view)
  }

  private class StudentViewHolder(private val view: View) : BaseViewHolder<UpcomingClassStudentItem>(view) {
    /**
     * Writes the one-based position number as text beside the student's name.
     */
    override fun onBindItem(item: UpcomingClassStudentItem) {
      view.class_student_number.text = item.number.toString()
      view.class_student_name.text = item.name
    }
  }
}
