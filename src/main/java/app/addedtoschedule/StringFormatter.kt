/*
 * Builds the labels that ClassDetailsViewModel asks for from the fragment's string resources.
 * Fragment.getString needs the fragment attached, so every call throws if it is detached. The
 * price label nests the price-currency string inside the date-price format.
 */
package app.addedtoschedule

import com.meldetor.zinrecord.R

internal class StringFormatter(
		private val fragment: AddedToScheduleFragment) : ClassDetailsViewModel.LabelsProvider {
	override fun shareText(
			name: String,
			date: String,
			time: String,
			link: String) =
			fragment.getString(R.string.share_class_text, name, date, time, link)

	override fun emptyLabel() =
			fragment.getString(R.string.added_to_schedule_livestream_subtitle)

	override fun priceLabel(date: String, price: String, currency: String) =
			fragment.getString(R.string.class_date_price_format, date,
					fragment.getString(R.string.price_currency_format, price, currency))

	override fun formatCode(code: String) =
			fragment.getString(R.string.class_code_format, code)

	override fun counterText(
			days: String,
			hours: String,
			minutes: String,
			seconds: String): String {
		// An empty days value drops the days segment, because an empty string goes into the
		// counter format in its place.
		val formattedDays = if (days.isNotEmpty()) {
			fragment.getString(R.string.home_livestream_counter_days_format, days)
		} else {
			""
		}
		return fragment.getString(R.string.home_livestream_counter_format,
				formattedDays,
				hours,
				minutes,
				seconds)
	}
}
