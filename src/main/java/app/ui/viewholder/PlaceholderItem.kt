package app.ui.viewholder

open class PlaceholderItem : e.h.a.b() {
  /**
   * Every instance returns this same id, -1L, from d().
   */
  val placeholderId: Any = -1L

  override fun d(): Any = placeholderId
}
