/*
 * Placeholder item with no state, so one shared instance suffices.
 */
package app.di.factories

import app.ui.viewholder.PlaceholderItem

object EmptyCommentsItem : PlaceholderItem()
