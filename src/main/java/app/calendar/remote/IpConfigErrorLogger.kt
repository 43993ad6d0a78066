/*
 * Logs failures of the config request under the IpConfigDao tag. The private constructor makes the
 * shared instance the only one.
 */
package app.calendar.remote

import app.network.error.logErrorWithDefaults

class IpConfigErrorLogger private constructor() : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(error: Throwable) {
        logErrorWithDefaults(tag = "IpConfigDao", message = "Can't get ipconfig", throwable = error)
    }

    companion object {

        val instance = IpConfigErrorLogger()
    }
}
