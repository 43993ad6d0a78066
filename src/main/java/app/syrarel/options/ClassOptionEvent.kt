package app.syrarel.options

/**
 * Each click becomes one event that carries the class this sheet is for.
 */
sealed class ClassOptionEvent {
    data class CommentsEvent(val classId: String) : app.syrarel.options.ClassOptionEvent()
    data class StudentsEvent(val classId: String) : app.syrarel.options.ClassOptionEvent()
    data class RepostEvent(val classId: String) : app.syrarel.options.ClassOptionEvent()
}
