package app.livestream

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.network.error.shake
import io.reactivex.functions.Consumer

class PoorConnectionUpdater<T>(
   val poorConnectionView: CardView,
   val poorConnectionTextView: TextView,
   val shakeAmount: Float
) : Consumer<T> {

    /**
     * The item itself is ignored; each emission only re-checks the views and may shake the card.
     */
    override fun accept(t: T) {
        // Runs only while the card is shown and the text has not been laid out yet or is gone
        if (poorConnectionView.visibility == View.VISIBLE && !poorConnectionView.hasTransientState() &&
           (poorConnectionTextView.width == 0 || poorConnectionTextView.visibility == View.GONE))
            // The constructor's shakeAmount is handed to shake.
            poorConnectionView.shake(shakeAmount)
    }
}
