package app.classdetail

/**
 * Every user intent the class detail screen can emit. Delete and Deleted carry no data.
 */
sealed class ClassAction {
    data class Start(val classId: String, val showGettingStarted: Boolean) : ClassAction()
    data class Students(val classId: String) : ClassAction()

    data class Share(val shareText: String) : ClassAction()
    data class Copy(val classCode: String) : ClassAction()
    data class Edit(val classId: String) : ClassAction()
    object Delete : ClassAction()
    object Deleted : ClassAction()
}
