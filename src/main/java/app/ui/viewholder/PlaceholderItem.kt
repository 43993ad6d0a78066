package app.ui.viewholder

import app.ui.adapter.BaseIdentifiable

open class PlaceholderItem : BaseIdentifiable() {
  /**
   * Every instance returns this same id, -1L, from getStableId().
   */
  val placeholderId: Any = -1L

  override fun getStableId(): Any = placeholderId
}
