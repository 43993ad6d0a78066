/*
 * Each value is one upcoming livestream class shown as a list row. It carries the display fields,
 * a countdown stream for that row, and the observers that receive the class id when the row's
 * buttons are clicked.
 */
package app.classes.livestream

import app.ui.adapter.BaseIdentifiable
import app.ui.adapter.RxIdentifiable
import io.reactivex.Flowable
import io.reactivex.Observer

data class LiveStreamClassItem(
    @JvmField
    val id: String,
    val title: String,
    val date: String,
    val price: Double,
    val currency: String,
    val code: String?,
    val imageUrl: String?,
    val timerStateObservable: Flowable<CounterState>,
    @JvmField
    val optionsClickObserver: Observer<String>,
    @JvmField
    val openLivestreamClickObserver: Observer<String>
) : BaseIdentifiable() {

    /**
     * A row keeps its identity through content changes because only the class id decides it.
     */
    override fun getStableId(): Any {
        return id
    }

    /**
     * Only the display fields are compared, so two items that differ only in their timer stream or
     * observers count as having the same content.
     */
    override fun hasSameContent(item: RxIdentifiable): Boolean {
        return item is LiveStreamClassItem
                && id == item.id
                && title == item.title
                && date == item.date
                && price == item.price
                && currency == item.currency
                && code == item.code
                && imageUrl == item.imageUrl
    }
}
