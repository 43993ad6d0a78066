package app.ui.adapter

import android.view.View
import androidx.annotation.LayoutRes
import kotlin.reflect.KClass

/**
 * Shows the items of one class in a DelegationAdapter: rows are inflated from layoutRes and handed
 * to createViewHolder.
 */
abstract class BaseDifferenceAdapter<T : RxIdentifiable>(
    @LayoutRes val layoutRes: Int,
    val itemClass: KClass<T>,
    val createViewHolder: (View) -> ItemViewHolder<in T>
) {

  fun isForItem(item: RxIdentifiable): Boolean = itemClass.java.isInstance(item)
}
