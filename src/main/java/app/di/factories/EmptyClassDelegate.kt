/*
 * Binds the placeholder row shown when there are no classes. The view holder picks one of two
 * description strings from the item's isPast flag.
 */
package app.di.factories

import android.view.View
import app.ui.viewholder.BaseViewHolder
import com.meldetor.zinrecord.R
import app.ui.adapter.BaseDifferenceAdapter
import kotlinx.android.synthetic.main.item_empty_class.view.*

class EmptyClassDelegate: BaseDifferenceAdapter<EmptyClassItem>(R.layout.item_empty_class,
    EmptyClassItem::class,
    { EmptyClassDelegate.EmptyClassViewHolder(it) }) {

  class EmptyClassViewHolder(val view: View) : BaseViewHolder<EmptyClassItem>(view) {

    override fun onBindItem(item: EmptyClassItem) {
      // A past-class placeholder gets the past-specific text; any other gets the general one.
      view.item_empty_classes_description
          .setText(context.getString(if(item.isPast)
            R.string.home_empty_past_class_description else
            R.string.home_empty_class_description))
    }

  }
}
