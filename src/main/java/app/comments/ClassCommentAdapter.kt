/*
 * Shows comment rows in a difference-based list: the base adapter is given the item_class_comment
 * layout, the ClassCommentItem type and ViewHolderFactory. Each holder writes a comment's name and
 * text into the layout.
 */
package app.comments

import android.view.View
import app.ui.viewholder.BaseViewHolder
import com.meldetor.zinrecord.R
import app.ui.adapter.BaseDifferenceAdapter
import app.ui.adapter.RxIdentifiable
import kotlinx.android.synthetic.main.item_class_comment.view.*

class ClassCommentAdapter: BaseDifferenceAdapter<ClassCommentItem>(
        R.layout.item_class_comment,
        ClassCommentItem::class,
        ClassCommentAdapter.ViewHolderFactory) {

    object ViewHolderFactory : (View) -> ClassCommentAdapter.ViewHolder {
        override fun invoke(view: View): ClassCommentAdapter.ViewHolder {
            return ClassCommentAdapter.ViewHolder(view)
        }
    }

    class ViewHolder(val view: View) : BaseViewHolder<RxIdentifiable>(view) {
        override fun onBindItem(item: RxIdentifiable) {
            // Binding any other RxIdentifiable throws ClassCastException at this cast.
            item as ClassCommentItem

            with(view) {
                class_comment_name.text = item.name
                class_comment_text.text = item.text
            }
        }
    }
}
