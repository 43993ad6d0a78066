/*
 * Adapter delegate for the empty-comments placeholder row. It only inflates its layout and binds
 * no data.
 */
package app.di.factories

import android.view.View
import app.ui.viewholder.BaseViewHolder
import com.meldetor.zinrecord.R
import app.ui.adapter.BaseDifferenceAdapter

class EmptyCommentsDelegate: BaseDifferenceAdapter<EmptyCommentsItem>(R.layout.item_empty_comments,
    EmptyCommentsItem::class,
    { EmptyCommentsDelegate.EmptyCommentsViewHolder(it) }) {

  // Inherits binding from BaseViewHolder, since the row has no per-item content.
  class EmptyCommentsViewHolder(view: View) : BaseViewHolder<EmptyCommentsItem>(view)

}
