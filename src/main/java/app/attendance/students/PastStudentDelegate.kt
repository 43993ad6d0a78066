/*
 * Binds PastClassStudentItem rows to the past_item_class_student layout. The adapter base gets the
 * layout, the item class and a factory for the view holder. On each bind, the holder fills in the
 * name, the registration method label and the check mark.
 */
package app.attendance.students

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.network.error.setVisible
import app.ui.viewholder.BaseViewHolder
import com.qualarel.zumbaanywhere.api.model.RegistrationMethod
import com.meldetor.zinrecord.R
import app.ui.adapter.BaseDifferenceAdapter

class PastStudentDelegate :
        BaseDifferenceAdapter<PastClassStudentItem>(
                R.layout.past_item_class_student,
                PastClassStudentItem::class,
                { PastStudentDelegate.PastStudentViewHolder(it) }) {

    class PastStudentViewHolder(private val view: View) : BaseViewHolder<PastClassStudentItem>(view) {

        override fun onBindItem(item: PastClassStudentItem) {

            view.findViewById<TextView>(R.id.class_student_name).apply {
                text = item.name
            }

            view.findViewById<TextView>(R.id.class_student_registration_method).apply {

                // The label is hidden for UNDEFINED and FREE. Of the other methods, only CODE and
                // PAYPAL get text, and any other method gets empty text.
                val shouldBeVisible = item.registrationMethod !in listOf(RegistrationMethod.UNDEFINED, RegistrationMethod.FREE)

                setVisible(shouldBeVisible)

                text = when (item.registrationMethod) {
                    RegistrationMethod.CODE -> context.getString(R.string.registration_method_code)
                    RegistrationMethod.PAYPAL -> context.getString(R.string.registration_method_paypal)
                    else -> ""
                }
            }

            view.findViewById<ImageView>(R.id.class_student_tick).apply {

                // Attendees get the dark check background and non-attendees the bright one, while
                // the white check icon is set in both cases.
                val backgroundDrawableRes =
                        if (item.isAttendee) R.drawable.student_counter_ot_check_background_dark
                        else R.drawable.student_counter_ot_check_background_bright

                background = resources.getDrawable(backgroundDrawableRes, null)
                setImageDrawable(resources.getDrawable(R.drawable.ic_check_white, null))

            }

        }

    }

}
