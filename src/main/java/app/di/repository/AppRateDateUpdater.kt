package app.di.repository

import com.qualarel.zumbaanywhere.api.model.Config
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * The first element of the pair is ignored. Only the config is used.
 */
class AppRateDateUpdater(private val owner: AppRateManager) : Consumer<Pair<*, Config>> {
  override fun accept(pair: Pair<*, Config>) {
    // after the dialog was shown, postpone the next review prompt by the configured number of days
    val config = pair.second
    val currentTimeMillis = System.currentTimeMillis()

    val daysToWait = config.review.minimumDaysBeforeFeedback.toLong()
    // For example, minimumDaysBeforeFeedback of 7 adds 604,800,000 ms to the current time.
    val reviewDateMillis = currentTimeMillis + TimeUnit.DAYS.toMillis(daysToWait)

    owner.userPreferences.reviewDateMillis = reviewDateMillis
  }
}
