package app.ui.viewholder

import android.content.Context
import android.content.res.Resources
import android.view.View
import app.ui.adapter.ItemViewHolder
import app.ui.adapter.RxIdentifiable
import app.util.RxUtils
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable

/**
 * Bound items must be RxIdentifiable; each holder holds its own disposables container.
 */
abstract class BaseViewHolder<T : RxIdentifiable>(
  view: View
) : ItemViewHolder<T>(view) {

  val context: Context = view.context

  private val resources: Resources = context.resources

  val disposables = SerialDisposable()

  open fun createDisposable(item: T): Disposable = RxUtils.emptyDisposable()

  // Replaces the subscription of the previously bound item
  final override fun bind(item: T) {
    disposables.set(createDisposable(item))

    // Runs only after the new item's disposable is in place.
    onBindItem(item)
  }

  override fun unbind() {
    // Puts an empty disposable in the same slot that bind fills.
    disposables.set(RxUtils.emptyDisposable())
  }
  open fun onBindItem(item: T) {}
}
