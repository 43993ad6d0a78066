package app.ui.adapter

/**
 * An item of a DelegationAdapter list. The stable id tells DiffUtil whether two items are the same
 * item; hasSameContent whether that item changed.
 */
interface RxIdentifiable {

  fun getStableId(): Any

  fun hasSameContent(item: RxIdentifiable): Boolean
}
