/*
 * Shows past livestream rows with image, title, date and price, counts and an optional class code.
 * Each bound row subscribes its options button to an OptionsClickConsumer, which sends the item id
 * back through the item's own observer. Binding sets every view on each call, so a recycled holder
 * keeps nothing from a previous item.
 */
package app.home.past

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.adapter.BaseDifferenceAdapter
import app.ui.viewholder.BaseViewHolder
import com.qualarel.zumbaanywhere.widgets.ProportionalImage
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PastLivestreamAdapter : BaseDifferenceAdapter<PastLivestreamItem>(
        R.layout.item_past_livestream,
        PastLivestreamItem::class,
        ::PastLivestreamViewHolder
) {

    class PastLivestreamViewHolder(itemView: View) :
            BaseViewHolder<PastLivestreamItem>(itemView) {

        /**
         * The click subscription is created per item, so clicks always report the item currently
         * bound.
         */
        override fun createDisposable(item: PastLivestreamItem): Disposable {
            return CompositeDisposable(
                    itemView.findViewById<AppCompatImageView>(R.id.past_livestream_class_options).clicks()
                            .subscribe(OptionsClickConsumer(item))
            )
        }

        override fun onBindItem(item: PastLivestreamItem) {
            Glide.with(itemView)
                    .load(item.imageUrl)
                    .placeholder(R.drawable.item_livestream_bg)
                    .into(itemView.findViewById<ProportionalImage>(R.id.past_livestream_image))

            itemView.findViewById<TextView>(R.id.past_livestream_title).text = item.title

            // The price is formatted to two decimals in the default locale, so 9.5 gives "9.50"
            // (or "9,50" in some locales). That string is nested into the currency format and then
            // into the date-and-price format.
            itemView.findViewById<TextView>(R.id.past_livestream_time_price).text =
                    context.getString(
                            R.string.class_date_price_format,
                            item.date,
                            context.resources.getString(R.string.price_currency_format, "%.2f".format(item.price), item.currency)
                    )

            itemView.findViewById<TextView>(R.id.past_livestream_watched_count).text = item.watchedCount.toString()
            itemView.findViewById<TextView>(R.id.past_livestream_comments_amount).text = item.commentsAmount.toString()

            if (item.code != null) {
                val codeView = itemView.findViewById<TextView>(R.id.past_livestream_code)
                codeView.text = context.getString(R.string.class_code_format, item.code)
                // A recycled holder may have hidden this view for an item without a code
                codeView.visibility = View.VISIBLE
            } else {
                // Hiding the view here keeps a recycled row from showing another item's code.
                itemView.findViewById<View>(R.id.past_livestream_code).visibility = View.GONE
            }
        }
    }
}
