/*
 * Orders online classes by their parsed effectiveDateUtc, latest first.
 */
package app.calendar.remote

import app.network.DateUtils
import com.qualarel.zumbaanywhere.api.model.OnlineClass

class ByDateDescending : Comparator<OnlineClass> {
    /**
     * The arguments are swapped, so a class whose date can't be parsed (null) sorts after every
     * dated class.
     */
    override fun compare(class1: OnlineClass, class2: OnlineClass): Int =
        compareValues(
            DateUtils.parseUtcDate(class2.effectiveDateUtc).orNull(),
            DateUtils.parseUtcDate(class1.effectiveDateUtc).orNull(),
        )
}
