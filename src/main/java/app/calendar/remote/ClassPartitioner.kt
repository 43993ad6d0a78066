/*
 * Splits a list of classes into upcoming and past for OnlineClassRepository.
 */
package app.calendar.remote

import com.qualarel.zumbaanywhere.api.model.OnlineClass
import io.reactivex.functions.Function

internal class ClassPartitioner(
    private val repository: OnlineClassRepository,
    private val classes: List<OnlineClass>,
) : Function<Unit, Pair<List<OnlineClass>, List<OnlineClass>>> {
    /**
     * The Unit input is ignored, so each tick checks isVideoAvailable again against the current
     * time. A class whose availability date is still ahead goes to upcoming, soonest first. Every
     * other class goes to past, newest first.
     */
    override fun apply(t: Unit): Pair<List<OnlineClass>, List<OnlineClass>> {
        val (upcoming, past) = classes
            .partition { repository.isVideoAvailable(it) }

        return Pair(
            upcoming.sortedWith(ByDateAscending()),
            past.sortedWith(ByDateDescending()),
        )
    }
}
