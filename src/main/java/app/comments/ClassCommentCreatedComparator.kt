package app.comments

import com.qualarel.zumbaanywhere.api.model.ClassComment
import java.util.Comparator

// Orders comments by creation date, newest first
class ClassCommentCreatedComparator : Comparator<ClassComment> {
    override fun compare(first: ClassComment, second: ClassComment): Int {
        // Swapped arguments give descending order, and a null created sorts last.
        return compareValues(second.created, first.created)
    }
}
