/*
 * Sealed set of option events, each carrying the chosen class's id.
 */
package app.home.past.options

sealed class ClassOptionEvent {
    data class CommentsEvent(val classId: String) : ClassOptionEvent()
    data class StudentsEvent(val classId: String) : ClassOptionEvent()
    data class RepostEvent(val classId: String) : ClassOptionEvent()
}
