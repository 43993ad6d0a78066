/*
 * A past livestream row's data, carrying the observer that receives option clicks.
 */
package app.home.past

import app.ui.adapter.BaseIdentifiable
import io.reactivex.Observer

/**
 * Because optionsClickObserver is a constructor property, it takes part in the data class's equals
 * and hashCode, so two items that differ only in their observer are not equal.
 */
data class PastLivestreamItem(val id: String,
                              val title: String,
                              val date: String,
                              val price: Double,
                              val currency: String,
                              val code: String?,
                              val watchedCount: Int,
                              val imageUrl: String?,
                              val commentsAmount: Int,
                              val optionsClickObserver: Observer<String>) :
        BaseIdentifiable() {

    /**
     * The livestream id serves as the stable row identity.
     */
    override fun getStableId(): Any = id
}
