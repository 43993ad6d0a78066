package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * A list adapter over mixed items: each item is shown by the first delegate whose item class it
 * belongs to. submitList diffs the new list against the shown one by stable id, then by content.
 */
class DelegationAdapter(private val delegates: List<BaseDifferenceAdapter<*>>) :
    ListAdapter<RxIdentifiable, ItemViewHolder<RxIdentifiable>>(StableIdDiff) {

  /**
   * The form the Java holder factories build it by, from a list of raw delegate types.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(delegates: Collection<*>) : this(delegates.toList() as List<BaseDifferenceAdapter<*>>)

  override fun getItemViewType(position: Int): Int {
    val item = getItem(position)
    val viewType = delegates.indexOfFirst { it.isForItem(item) }
    if (viewType < 0) {
      throw IllegalStateException("No delegate for ${item.javaClass.name}")
    }
    return viewType
  }

  @Suppress("UNCHECKED_CAST")
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<RxIdentifiable> {
    val delegate = delegates[viewType]
    val view = LayoutInflater.from(parent.context).inflate(delegate.layoutRes, parent, false)
    // The view type was chosen by the item's class, so this holder is only bound to such items.
    return delegate.createViewHolder(view) as ItemViewHolder<RxIdentifiable>
  }

  override fun onBindViewHolder(holder: ItemViewHolder<RxIdentifiable>, position: Int) {
    holder.bind(getItem(position))
  }

  override fun onViewRecycled(holder: ItemViewHolder<RxIdentifiable>) {
    holder.unbind()
  }

  object StableIdDiff : DiffUtil.ItemCallback<RxIdentifiable>() {

    override fun areItemsTheSame(oldItem: RxIdentifiable, newItem: RxIdentifiable): Boolean =
        oldItem.getStableId() == newItem.getStableId()

    override fun areContentsTheSame(oldItem: RxIdentifiable, newItem: RxIdentifiable): Boolean =
        oldItem.hasSameContent(newItem)
  }
}
