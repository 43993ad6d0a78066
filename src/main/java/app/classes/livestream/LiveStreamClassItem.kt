package app.classes.livestream

import e.h.a.a
import e.h.a.b
import io.reactivex.Flowable
import io.reactivex.Observer

data class LiveStreamClassItem(
    val id: String,
    val title: String,
    val date: String,
    val price: Double,
    val currency: String,
    val code: String?,
    val imageUrl: String?,
    val timerStateObservable: Flowable<CounterState>,
    val optionsClickObserver: Observer<String>,
    val openLivestreamClickObserver: Observer<String>
) : b() {

    override fun d(): Any {
        return id
    }

    /**
     * Only the displayed fields are compared, because every rebuild creates a new timer flowable
     * and the observers would never match.
     */
    override fun b(item: a): Boolean {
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
