package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * DelegationAdapter calls bind for every item shown in this holder and unbind when the holder is
 * recycled.
 */
abstract class ItemViewHolder<in T : RxIdentifiable>(view: View) : RecyclerView.ViewHolder(view) {

  abstract fun bind(item: T)

  open fun unbind() {}
}
