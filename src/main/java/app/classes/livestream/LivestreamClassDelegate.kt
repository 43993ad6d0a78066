/*
 * Binds livestream class rows in a list. The delegate ties the item_livestream_class layout and
 * LiveStreamClassItem to LivestreamClassHolder. Binding fills the image, title, date-and-price
 * line and optional class code. createDisposable then wires the options button, row clicks and the
 * item's countdown stream. Each click forwards the bound item's id to that item's observer, and
 * countdown states go to LivestreamCounterConsumer.
 */
package app.classes.livestream

import io.reactivex.functions.Consumer
import io.reactivex.Observable
import android.view.View
import app.ui.adapter.BaseDifferenceAdapter
import app.ui.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.item_livestream_class.view.*

class LivestreamClassDelegate : BaseDifferenceAdapter<LiveStreamClassItem>(
        R.layout.item_livestream_class,
        LiveStreamClassItem::class,
        { LivestreamClassHolder(it) }) {

    class LivestreamClassHolder(val view: View) : BaseViewHolder<LiveStreamClassItem>(view) {

        override fun onBindItem(item: LiveStreamClassItem) {
            Glide.with(view)
                    .load(item.imageUrl)
                    .placeholder(R.drawable.item_livestream_bg)
                    .into(view.livestream_class_image)

            view.livestream_class_title.text = item.title
            // The price is formatted with two decimals in the default locale before it goes into
            // the currency format, so 9.5 becomes "9.50", or "9,50" in comma locales. That text
            // then fills the date-and-price format next to item.date.
            view.livestream_class_time_price.text = context.getString(
                    R.string.class_date_price_format
                    , item.date
                    , context.resources.getString(
                    R.string.price_currency_format
                    , "%.2f".format(item.price)
                    , item.currency))
            // Both branches set the visibility, because a recycled holder keeps whatever
            // visibility its previous item left on the code view.
            if (item.code != null) {
                view.livestream_class_code.visibility = View.VISIBLE
                view.livestream_class_code.text = context.getString(R.string.class_code_format, item.code)
            } else {
                view.livestream_class_code.visibility = View.GONE
            }
        }

        /**
         * The counter consumer receives this holder, so each timer state writes into this row's
         * views only.
         */
        override fun createDisposable(item: LiveStreamClassItem): Disposable {

            // All three subscriptions share one disposable, so disposing it stops options clicks,
            // row clicks and timer updates together.
            return CompositeDisposable(
                    view.livestream_class_options.clicks()
                            .subscribe { item.optionsClick.accept(item.id) },
                    view.rowClicks()
                            .subscribe { item.openLivestreamClick.accept(item.id) },
                    item.timerStateObservable
                            .subscribe(LivestreamCounterConsumer(this)))
        }
    }
}

/** The options button's clicks go to optionsClickObserver. */
internal val LiveStreamClassItem.optionsClick: Consumer<String>
    get() = Consumer { optionsClickObserver.onNext(it) }

/** The row's own clicks go to openLivestreamClickObserver. */
internal val LiveStreamClassItem.openLivestreamClick: Consumer<String>
    get() = Consumer { openLivestreamClickObserver.onNext(it) }

/** The whole row is the handle that opens the livestream. */
internal fun View.rowClicks(): Observable<Unit> = clicks()
