package app.comments

import com.qualarel.zumbaanywhere.api.model.ClassComment
import java.util.Comparator

// Orders comments by creation date, newest first
class ClassCommentCreatedComparator<T> : Comparator<T> {
    override fun compare(t0: T, t1: T): Int {
        // Swapped arguments give descending order, and a null created sorts last.
        return compareValues((t1 as ClassComment).created, (t0 as ClassComment).created)
    }
}
