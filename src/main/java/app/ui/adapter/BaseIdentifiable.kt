package app.ui.adapter

/**
 * Items are data classes or objects, so by default the content check is equals.
 */
abstract class BaseIdentifiable : RxIdentifiable {

  override fun hasSameContent(item: RxIdentifiable): Boolean = this == item
}
