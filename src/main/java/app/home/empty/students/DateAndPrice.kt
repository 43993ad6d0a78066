/*
 * Display values for one class's date and fee line.
 */
package app.home.empty.students

data class DateAndPrice(
    val date: String,
    val price: Double,
    val currency: String,
    val isDonated: Boolean
)
