/*
 * Binds SectionNameItem headers to the item_section_name layout, putting the item's text into its
 * section_name view on each bind.
 */
package app.attendance.students

import android.view.View
import android.widget.TextView
import app.ui.viewholder.BaseViewHolder
import com.meldetor.zinrecord.R
import app.ui.adapter.BaseDifferenceAdapter

class SectionNameDelegate : BaseDifferenceAdapter<SectionNameItem>(
        R.layout.item_section_name,
        SectionNameItem::class,
        { SectionNameDelegate.SectionNameViewHolder(it) }) {

    class SectionNameViewHolder(private val view: View) : BaseViewHolder<SectionNameItem>(view) {

        override fun onBindItem(item: SectionNameItem) {
            // The view is looked up again on every bind, because the holder keeps no references to
            // its child views.
            view.findViewById<TextView>(R.id.section_name).apply {
                text = item.text
            }
        }
    }
}
