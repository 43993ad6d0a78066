/*
 * Orders online classes by their parsed effectiveDateUtc, earliest first.
 */
package app.calendar.remote

import app.network.DateUtils
import com.qualarel.zumbaanywhere.api.model.OnlineClass

class ByDateAscending : Comparator<OnlineClass> {
    /**
     * compareValues ranks null lowest, so a class whose date can't be parsed sorts ahead of every
     * dated class.
     */
    override fun compare(class1: OnlineClass, class2: OnlineClass): Int =
        compareValues(
            DateUtils.parseUtcDate(class1.effectiveDateUtc).orNull(),
            DateUtils.parseUtcDate(class2.effectiveDateUtc).orNull(),
        )
}
