/*
 * Marks an empty class list, split into past and upcoming.
 */
package app.di.factories

import app.ui.viewholder.PlaceholderItem

data class EmptyClassItem(val isPast: Boolean) : PlaceholderItem()
